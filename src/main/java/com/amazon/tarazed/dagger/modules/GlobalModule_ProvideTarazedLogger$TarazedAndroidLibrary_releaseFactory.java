/*
 * Builds a TarazedLogger each time get() is called. It pulls a coroutine scope, a dispatcher
 * provider and a metrics helper from three injected providers, casts each one to its expected
 * type, and passes them to the constructor along with the Context held by the GlobalModule given
 * at construction.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

public final class GlobalModule_ProvideTarazedLogger$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final Provider dispatchersProvider;
    public final Provider metricsHelperProvider;
    public final GlobalModule module;
    public final Provider coroutineScopeProvider;

    public GlobalModule_ProvideTarazedLogger$TarazedAndroidLibrary_releaseFactory(
            GlobalModule module,
            Provider coroutineScopeProvider,
            Provider dispatchersProvider,
            Provider metricsHelperProvider
    ) {
        this.module = module;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.metricsHelperProvider = metricsHelperProvider;
    }

    @Override
    public final Object get() {
        // Each provider is asked again on every call, and the cast ties it to one type, so a
        // provider bound to another class throws ClassCastException here.
        CoroutineScope coroutineScope = (CoroutineScope) this.coroutineScopeProvider.get();
        DispatcherProvider dispatchers = (DispatcherProvider) this.dispatchersProvider.get();
        TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) this.metricsHelperProvider.get();
        // Nothing is cached, so every get() returns a new logger.
        return new TarazedLogger(this.module.context, coroutineScope, dispatchers, metricsHelper);
    }
}
