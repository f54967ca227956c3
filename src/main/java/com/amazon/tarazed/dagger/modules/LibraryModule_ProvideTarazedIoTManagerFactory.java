package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.signaling.TarazedEventDispatcher;
import com.amazon.tarazed.signaling.TarazedIoTManager;
import com.amazon.tarazed.signaling.net.IoTSocketHelper;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

/**
 * Builds a new TarazedIoTManager from the event dispatcher, session logger, metrics helper,
 * notifier, socket helper and coroutine scope on every get().
 */
public final class LibraryModule_ProvideTarazedIoTManagerFactory implements Provider {
    public final LibraryModule module;
    public final Provider eventDispatcherProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider notifierProvider;
    public final Provider socketHelperProvider;
    public final Provider scopeProvider;

    public LibraryModule_ProvideTarazedIoTManagerFactory(
            LibraryModule module,
            Provider eventDispatcherProvider,
            Provider loggerProvider,
            Provider metricsHelperProvider,
            Provider notifierProvider,
            Provider socketHelperProvider,
            Provider scopeProvider
    ) {
        this.module = module;
        this.eventDispatcherProvider = eventDispatcherProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.notifierProvider = notifierProvider;
        this.socketHelperProvider = socketHelperProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final Object get() {
        return new TarazedIoTManager(
                (TarazedEventDispatcher) this.eventDispatcherProvider.get(),
                (TarazedSessionLogger) this.loggerProvider.get(),
                (TarazedMetricsHelper) this.metricsHelperProvider.get(),
                (TarazedSessionNotifier) this.notifierProvider.get(),
                (IoTSocketHelper) this.socketHelperProvider.get(),
                (CoroutineScope) this.scopeProvider.get());
    }
}
