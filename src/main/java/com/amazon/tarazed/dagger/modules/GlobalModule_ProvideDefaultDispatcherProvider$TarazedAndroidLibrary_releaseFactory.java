/*
 * Supplies a new DefaultDispatcherProvider on each get without reading the module's Context.
 * GlobalInjector wraps this factory in DoubleCheck, so the dependents share one instance.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;

import javax.inject.Provider;

public final class GlobalModule_ProvideDefaultDispatcherProvider$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final GlobalModule module;

    @Override
    public final Object get() {
        return new DefaultDispatcherProvider();
    }

    public GlobalModule_ProvideDefaultDispatcherProvider$TarazedAndroidLibrary_releaseFactory(GlobalModule module) {
        this.module = module;
    }
}
