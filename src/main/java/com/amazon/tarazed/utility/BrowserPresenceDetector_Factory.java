package com.amazon.tarazed.utility;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.signaling.TarazedEventDispatcher;
import com.amazon.tarazed.signaling.TarazedIoTManager;
import com.amazon.tarazed.signaling.net.IoTSocketHelper;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

/**
 * Builds a new BrowserPresenceDetector from its eight providers on every get().
 */
public final class BrowserPresenceDetector_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider notifierProvider;
    public final Provider eventDispatcherProvider;
    public final Provider socketHelperProvider;
    public final Provider scopeProvider;
    public final Provider iotManagerProvider;

    public BrowserPresenceDetector_Factory(
            Provider contextProvider,
            Provider loggerProvider,
            Provider metricsHelperProvider,
            Provider notifierProvider,
            Provider eventDispatcherProvider,
            Provider socketHelperProvider,
            Provider scopeProvider,
            Provider iotManagerProvider
    ) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.notifierProvider = notifierProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
        this.socketHelperProvider = socketHelperProvider;
        this.scopeProvider = scopeProvider;
        this.iotManagerProvider = iotManagerProvider;
    }

    @Override
    public final Object get() {
        return new BrowserPresenceDetector(
                (Context) this.contextProvider.get(),
                (TarazedSessionLogger) this.loggerProvider.get(),
                (TarazedMetricsHelper) this.metricsHelperProvider.get(),
                (TarazedSessionNotifier) this.notifierProvider.get(),
                (TarazedEventDispatcher) this.eventDispatcherProvider.get(),
                (IoTSocketHelper) this.socketHelperProvider.get(),
                (CoroutineScope) this.scopeProvider.get(),
                (TarazedIoTManager) this.iotManagerProvider.get());
    }
}
