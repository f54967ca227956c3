/*
 * Provider that builds a new TarazedInboundMessageCallback on each get(). It draws one value from
 * each of four providers: context, logger, metrics helper and message handler.
 */
package com.amazon.ods.kindleconnect.notification;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.NotificationMessageHandler;

import javax.inject.Provider;

public final class TarazedInboundMessageCallback_Factory
        implements Provider {
    public final Provider contextProvider;

    public final Provider loggerProvider;

    public final Provider metricsHelperProvider;

    public final Provider messageHandlerProvider;

    /**
     * Parameter order mirrors the callback's constructor and must stay aligned with the casts in
     * get().
     */
    public TarazedInboundMessageCallback_Factory(Provider contextProvider, Provider loggerProvider,
                                                 Provider metricsHelperProvider, Provider messageHandlerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.messageHandlerProvider = messageHandlerProvider;
    }

    @Override
    public final Object get() {
        // Each provider is asked once per call. A value of the wrong type fails on its cast, and a
        // null value fails the constructor's not-null checks.
        return new TarazedInboundMessageCallback(
                (Context) contextProvider.get(),
                (TarazedSessionLogger) loggerProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get(),
                (NotificationMessageHandler) messageHandlerProvider.get());
    }
}
