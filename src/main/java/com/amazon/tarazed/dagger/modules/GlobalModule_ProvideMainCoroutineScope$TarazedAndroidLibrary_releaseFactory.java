/*
 * Supplies a fresh MainCoroutineScope on each get, ignoring the module. The DoubleCheck wrapper in
 * GlobalInjector makes it the one scope that its dependents share.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.coroutine.scope.MainCoroutineScope;

import javax.inject.Provider;

public final class GlobalModule_ProvideMainCoroutineScope$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final GlobalModule module;

    @Override
    public final Object get() {
        return new MainCoroutineScope();
    }

    public GlobalModule_ProvideMainCoroutineScope$TarazedAndroidLibrary_releaseFactory(GlobalModule module) {
        this.module = module;
    }
}
