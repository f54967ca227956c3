/*
 * Stand-in for the TComm messaging client's Connection to an endpoint (made by
 * CommunicationManager; state 2 is open). Messages sent on it reach the endpoint's service.
 */
package amazon.communication.connection;

import amazon.communication.Message;

import com.amazon.client.metrics.MetricEvent;

public interface Connection {
    int STATE_OPENING = 1;
    int STATE_OPEN = 2;
    int STATE_CLOSED = 3;

    int getConnectionState();

    void sendMessage(Message message, int channel, MetricEvent metricEvent);

    void release();

    interface ConnectionListener {
        void onOpened(Connection connection);

        void onClosed(Connection connection, ConnectionClosedDetails details);
    }
}
