package com.amazon.ods.kindleconnect.notification;

import com.amazon.tarazed.logging.TarazedSessionLogger;

import unnamed.InstanceSource;

public final class CallDeviceV2Receiver_Factory
        implements InstanceSource {
    public final InstanceSource loggerProvider;

    public final InstanceSource callbackProvider;

    public CallDeviceV2Receiver_Factory(InstanceSource loggerProvider, InstanceSource callbackProvider) {
        this.loggerProvider = loggerProvider;
        this.callbackProvider = callbackProvider;
    }

    /**
     * Each call builds a new receiver from the current provider values; the casts fail if a
     * provider returns another type.
     */
    @Override
    public final Object get() {
        return new CallDeviceV2Receiver(
                (TarazedSessionLogger) loggerProvider.get(), (TarazedInboundMessageCallback) callbackProvider.get());
    }
}
