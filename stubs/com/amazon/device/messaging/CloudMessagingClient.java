// Stand-in for the device cloud messaging API (com.amazon.device.messaging), a vendor push service.
// A client connects at once (its ConnectionCallback hears serviceConnected on the main looper) and
// subscribes callbacks to topics; the messaging service's side is played by deliver(topic, message),
// which the launcher and tests call to hand an inbound message to every callback of that topic.
package com.amazon.device.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudMessagingClient {
    private static final String TAG = "CloudMessaging";
    private static final Map<String, List<InboundMessageCallback>> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    public CloudMessagingClient(Context context, ConnectionCallback connectionCallback) throws CloudMessagingException {
        if (context == null || connectionCallback == null) {
            throw new CloudMessagingException("A context and a connection callback are needed");
        }
        new Handler(Looper.getMainLooper()).post(() -> connectionCallback.serviceConnected(this));
    }

    public void subscribe(String topic, InboundMessageCallback callback) throws CloudMessagingException {
        if (topic == null || topic.isEmpty()) {
            throw new CloudMessagingException("No topic");
        }
        SUBSCRIPTIONS.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(callback);
        Log.i(TAG, "Subscribed to " + topic);
    }

    /**
     * Delivers a message published on the topic to its subscribers; returns how many received it.
     */
    public static int deliver(String topic, String message) {
        List<InboundMessageCallback> callbacks = new ArrayList<>(SUBSCRIPTIONS.getOrDefault(topic, List.of()));
        String messageId = UUID.randomUUID().toString();
        Log.i(TAG, "Delivering message " + messageId + " on " + topic + " to " + callbacks.size() + " subscriber(s)");
        for (InboundMessageCallback callback : callbacks) {
            callback.messageReceived(messageId, topic, message.getBytes(StandardCharsets.UTF_8));
        }
        return callbacks.size();
    }
}
