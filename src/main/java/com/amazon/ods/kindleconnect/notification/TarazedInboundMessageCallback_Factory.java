package com.amazon.ods.kindleconnect.notification;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.NotificationMessageHandler;

import unnamed.InstanceSource;

public final class TarazedInboundMessageCallback_Factory
        implements InstanceSource {
    public final InstanceSource contextProvider;

    public final InstanceSource loggerProvider;

    public final InstanceSource metricsHelperProvider;

    public final InstanceSource messageHandlerProvider;

    public TarazedInboundMessageCallback_Factory(InstanceSource contextProvider, InstanceSource loggerProvider,
                                                 InstanceSource metricsHelperProvider, InstanceSource messageHandlerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.messageHandlerProvider = messageHandlerProvider;
    }

    /**
     * Each call builds a new callback; the four casts must match what the providers return, or a
     * ClassCastException is thrown.
     */
    @Override
    public final Object get() {
        return new TarazedInboundMessageCallback(
                (Context) contextProvider.get(),
                (TarazedSessionLogger) loggerProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get(),
                (NotificationMessageHandler) messageHandlerProvider.get());
    }
}
