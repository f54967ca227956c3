/*
 * Stand-in for the TComm messaging client's MessageHandler: receives the inbound messages of the
 * channel it is registered for (CommunicationManager.registerMessageHandler).
 */
package amazon.communication;

import amazon.communication.identity.EndpointIdentity;

public interface MessageHandler {
    void onMessage(EndpointIdentity from, Message message);

    void onMessageFragment(EndpointIdentity from, int fragmentId, Message message, boolean isLast);
}
