// Stand-in for the device cloud messaging API (com.amazon.device.messaging): told when the client
// is connected to (or disconnected from) the messaging service.
package com.amazon.device.messaging;

public interface ConnectionCallback {
    void serviceConnected(CloudMessagingClient client);

    void serviceDisconnected(CloudMessagingClient client);
}
