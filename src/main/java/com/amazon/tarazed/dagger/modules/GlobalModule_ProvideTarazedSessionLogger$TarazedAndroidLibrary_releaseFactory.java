/*
 * Creates a TarazedSessionLogger from the GlobalModule's Context, a coroutine scope and a
 * dispatcher provider, fetching the scope and dispatchers from their providers on each get() call.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

public final class GlobalModule_ProvideTarazedSessionLogger$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;
    public final GlobalModule module;

    public GlobalModule_ProvideTarazedSessionLogger$TarazedAndroidLibrary_releaseFactory(
            GlobalModule module,
            Provider coroutineScopeProvider,
            Provider dispatchersProvider
    ) {
        this.module = module;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public final Object get() {
        // Both lookups run inside get() and not in the constructor, so they resolve only when a
        // logger is requested, and every call resolves them again.
        CoroutineScope coroutineScope = (CoroutineScope) this.coroutineScopeProvider.get();
        DispatcherProvider dispatchers = (DispatcherProvider) this.dispatchersProvider.get();
        return new TarazedSessionLogger(this.module.context, coroutineScope, dispatchers);
    }
}
