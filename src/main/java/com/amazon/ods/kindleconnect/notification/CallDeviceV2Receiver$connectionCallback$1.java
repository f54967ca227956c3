/*
 * Subscribes the owning receiver's inbound callback to every topic in
 * CallDeviceV2Receiver.callDeviceTopics once the cloud messaging client reports a connection. It
 * reads the logger and callback through the receiver passed at construction. A failed subscription
 * is logged, and the loop moves on to the next topic. A disconnect is only logged: nothing is
 * unsubscribed or retried here.
 */
package com.amazon.ods.kindleconnect.notification;

import com.amazon.device.messaging.CloudMessagingClient;
import com.amazon.device.messaging.CloudMessagingException;
import com.amazon.device.messaging.ConnectionCallback;
import com.amazon.tarazed.logging.TarazedSessionLogger;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Subscribes the inbound message callback to the call-device-v2 topics once the cloud messaging
 * service is connected.
 */
public final class CallDeviceV2Receiver$connectionCallback$1 implements ConnectionCallback {
    /**
     * Owning receiver; its logger and callback are read on every connect and disconnect.
     */
    public final CallDeviceV2Receiver receiver;

    public CallDeviceV2Receiver$connectionCallback$1(CallDeviceV2Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void serviceConnected(CloudMessagingClient cloudMessagingClient) {
        // checkNotNullParameter throws if the client is null, before anything is logged.
        Intrinsics.checkNotNullParameter(cloudMessagingClient, "client");
        TarazedSessionLogger tarazedSessionLogger = this.receiver.logger;
        tarazedSessionLogger.logInfo("CallDeviceV2Receiver", "Service connected");

        // Topics are subscribed in list order, each with the same callback instance.
        Iterator iterator = CallDeviceV2Receiver.callDeviceTopics.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            String topic = (String)iterator.next();
            try {
                cloudMessagingClient.subscribe(topic, this.receiver.callback);
            }
            catch (CloudMessagingException e) {
                CallDeviceV2Receiver owner = this.receiver;
                String message = "Failed to subscribe to topic " + topic ;
                owner.logger.logErrorWithCause("CallDeviceV2Receiver", message, e);
            }
        }
    }

    @Override
    public final void serviceDisconnected(CloudMessagingClient cloudMessagingClient) {
        // A disconnect does not clear subscriptions here, so a later serviceConnected subscribes
        // every topic again.
        Intrinsics.checkNotNullParameter(cloudMessagingClient, "client");
        TarazedSessionLogger tarazedSessionLogger = this.receiver.logger;
        tarazedSessionLogger.logWarning("CallDeviceV2Receiver", "Service disconnected");
    }
}
