package com.amazon.tarazed.dagger.modules;

import android.os.Handler;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.ui.ViewGroupManager;
import com.amazon.tarazed.ui.manager.TarazedUIManagerFactory;
import com.amazon.tarazed.ui.tv.TVUIManager;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

/**
 * Builds the TarazedUIManagerFactory from the module context and the resolved providers on each
 * get call.
 */
public final class LibraryModule_ProvideTarazedUIManagerFactoryFactory implements Provider {
    public final LibraryModule module;
    public final Provider viewGroupManagerProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider notifierProvider;
    public final Provider tvUIManagerProvider;
    public final Provider handlerProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;

    public LibraryModule_ProvideTarazedUIManagerFactoryFactory(LibraryModule module, Provider viewGroupManagerProvider,
            Provider loggerProvider, Provider metricsHelperProvider, Provider notifierProvider,
            Provider tvUIManagerProvider, Provider handlerProvider, Provider coroutineScopeProvider,
            Provider dispatchersProvider) {
        this.module = module;
        this.viewGroupManagerProvider = viewGroupManagerProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.notifierProvider = notifierProvider;
        this.tvUIManagerProvider = tvUIManagerProvider;
        this.handlerProvider = handlerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public final Object get() {
        return new TarazedUIManagerFactory(this.module.context,
                (ViewGroupManager) this.viewGroupManagerProvider.get(),
                (TarazedSessionLogger) this.loggerProvider.get(),
                (TarazedMetricsHelper) this.metricsHelperProvider.get(),
                (TarazedSessionNotifier) this.notifierProvider.get(),
                (TVUIManager) this.tvUIManagerProvider.get(),
                (Handler) this.handlerProvider.get(),
                (CoroutineScope) this.coroutineScopeProvider.get(),
                (DispatcherProvider) this.dispatchersProvider.get());
    }
}
