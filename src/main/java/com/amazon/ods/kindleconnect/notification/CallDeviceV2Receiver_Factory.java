/*
 * Provider that builds a new CallDeviceV2Receiver on each get() from a logger provider and a
 * callback provider.
 */
package com.amazon.ods.kindleconnect.notification;

import com.amazon.tarazed.logging.TarazedSessionLogger;

import javax.inject.Provider;

public final class CallDeviceV2Receiver_Factory
        implements Provider {
    public final Provider loggerProvider;

    public final Provider callbackProvider;

    public CallDeviceV2Receiver_Factory(Provider loggerProvider, Provider callbackProvider) {
        this.loggerProvider = loggerProvider;
        this.callbackProvider = callbackProvider;
    }

    @Override
    public final Object get() {
        // The raw providers are cast, so a provider yielding the wrong type fails here with
        // ClassCastException, and a null value fails the receiver's constructor checks.
        return new CallDeviceV2Receiver(
                (TarazedSessionLogger) loggerProvider.get(), (TarazedInboundMessageCallback) callbackProvider.get());
    }
}
