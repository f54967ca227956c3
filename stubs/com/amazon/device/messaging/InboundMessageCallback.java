// Stand-in for the device cloud messaging API (com.amazon.device.messaging): receives the messages
// published on a subscribed topic.
package com.amazon.device.messaging;

public interface InboundMessageCallback {
    void messageReceived(String messageId, String topic, byte[] content);
}
