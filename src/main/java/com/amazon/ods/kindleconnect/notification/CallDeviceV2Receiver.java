/*
 * Pairs a logger with a TarazedInboundMessageCallback and builds a connection callback that, when
 * the messaging service connects, subscribes that callback to each topic in callDeviceTopics.
 * Constructing this class subscribes nothing; subscription happens only when
 * connectionCallback.serviceConnected runs.
 */
package com.amazon.ods.kindleconnect.notification;

import com.amazon.tarazed.logging.TarazedSessionLogger;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * This registers the 1P messaging CallDevice V2 topics and forwards messages to the device to be
 * handled by the NotificationMessageHandler.
 */
public final class CallDeviceV2Receiver {
    public final TarazedSessionLogger logger;

    /**
     * Receives messages for every topic in callDeviceTopics; the connection callback passes this
     * one instance to each subscription.
     */
    public final TarazedInboundMessageCallback callback;

    public final CallDeviceV2Receiver$connectionCallback$1 connectionCallback;

    /**
     * Two topic names, fixed at class load and shared by all instances.
     */
    public static final List<String> callDeviceTopics =
            CollectionsKt.listOf(new String[]{
                    "com.amazon.tarazed.prod.call-device-v2",
                    "com.amazon.tarazed.test.prod.call-device-v2"});

    static {
        new Companion(0);
    }

    public CallDeviceV2Receiver(TarazedSessionLogger logger, TarazedInboundMessageCallback callback) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.logger = logger;
        this.callback = callback;
        // Built last, after logger and callback are assigned; it reads them through this
        // reference.
        this.connectionCallback = new CallDeviceV2Receiver$connectionCallback$1(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
