/*
 * Stand-in for the TComm messaging client's communication manager: one message handler per
 * channel, and shared connections to endpoints (opened asynchronously by acquireConnection, at
 * once by acquireConnectedConnection, closed when the last holder releases) whose messages reach
 * the endpoint's service on amazon.communication.LocalNetwork.
 */
package amazon.communication;

import amazon.communication.connection.Connection;
import amazon.communication.connection.ConnectionClosedDetails;
import amazon.communication.connection.Policy;
import amazon.communication.identity.EndpointIdentity;

import com.amazon.client.metrics.MetricEvent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommunicationManager {
    private static final long HANDSHAKE_MILLIS = 100;
    private final Map<Integer, MessageHandler> handlers = new ConcurrentHashMap<Integer, MessageHandler>();
    private final Map<EndpointIdentity, LocalConnection> connections = new HashMap<EndpointIdentity, LocalConnection>();

    CommunicationManager() {
    }

    public void registerMessageHandler(int channel, MessageHandler handler) throws RegistrationFailedException {
        if (handlers.putIfAbsent(channel, handler) != null) {
            throw new RegistrationFailedException("a handler is already registered for channel " + channel, null);
        }
    }

    public void deregisterMessageHandler(int channel) throws RegistrationFailedException {
        if (handlers.remove(channel) == null) {
            throw new RegistrationFailedException("no handler is registered for channel " + channel, null);
        }
    }

    public Connection acquireConnection(EndpointIdentity endpoint, Policy policy, Connection.ConnectionListener listener)
            throws MissingCredentialsException, ConnectionAcquisitionFailedException {
        final LocalConnection connection = hold(endpoint, listener);
        if (connection.getConnectionState() == Connection.STATE_OPENING) {
            // The handshake: the caller sees the connection opening and hears of it through onOpened.
            LocalNetwork.schedule(connection::open, HANDSHAKE_MILLIS);
        }
        return connection;
    }

    /** Opening a connection in-process takes no time, so the wait of timeoutMillis never runs out. */
    public Connection acquireConnectedConnection(EndpointIdentity endpoint, Policy policy,
                                                 Connection.ConnectionListener listener, int timeoutMillis)
            throws MissingCredentialsException, ConnectionAcquisitionFailedException {
        final LocalConnection connection = hold(endpoint, listener);
        connection.open();
        return connection;
    }

    private synchronized LocalConnection hold(EndpointIdentity endpoint, Connection.ConnectionListener listener)
            throws ConnectionAcquisitionFailedException {
        LocalNetwork.Service service = LocalNetwork.resolve(endpoint);
        if (service == null) {
            throw new ConnectionAcquisitionFailedException("cannot connect to " + endpoint, LocalNetwork.serviceDown(endpoint));
        }
        LocalConnection connection = connections.get(endpoint);
        if (connection == null || connection.state == Connection.STATE_CLOSED) {
            connection = new LocalConnection(endpoint, service);
            connections.put(endpoint, connection);
        }
        connection.holders++;
        if (listener != null) {
            connection.listeners.add(listener);
        }
        return connection;
    }

    boolean deliver(EndpointIdentity from, int channel, byte[] payload) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMessage(from, MessageFactory.createMessage(ByteBuffer.wrap(payload)));
        return true;
    }

    void closeAll(String serviceName, int code, String reason) {
        List<LocalConnection> open = new ArrayList<LocalConnection>();
        synchronized (this) {
            for (LocalConnection connection : connections.values()) {
                if (connection.endpoint.getServiceName().equals(serviceName)) {
                    open.add(connection);
                }
            }
        }
        for (LocalConnection connection : open) {
            connection.close(new ConnectionClosedDetails(code, reason));
        }
    }

    private final class LocalConnection implements Connection {
        final EndpointIdentity endpoint;
        final LocalNetwork.Service service;
        final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
        int holders;
        volatile int state = STATE_OPENING;

        LocalConnection(EndpointIdentity endpoint, LocalNetwork.Service service) {
            this.endpoint = endpoint;
            this.service = service;
        }

        void open() {
            List<ConnectionListener> toTell;
            synchronized (CommunicationManager.this) {
                if (state != STATE_OPENING) {
                    return;
                }
                state = STATE_OPEN;
                toTell = new ArrayList<ConnectionListener>(listeners);
            }
            for (ConnectionListener listener : toTell) {
                listener.onOpened(this);
            }
        }

        void close(ConnectionClosedDetails details) {
            List<ConnectionListener> toTell;
            synchronized (CommunicationManager.this) {
                if (state == STATE_CLOSED) {
                    return;
                }
                state = STATE_CLOSED;
                toTell = new ArrayList<ConnectionListener>(listeners);
            }
            for (ConnectionListener listener : toTell) {
                listener.onClosed(this, details);
            }
        }

        @Override
        public int getConnectionState() {
            return state;
        }

        @Override
        public void sendMessage(Message message, int channel, MetricEvent metricEvent) {
            if (state != STATE_OPEN) {
                throw new IllegalStateException("connection to " + endpoint + " is not open");
            }
            byte[] payload = new byte[message.getPayloadSize()];
            try {
                message.getPayload().read(payload);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            service.onMessage(channel, payload);
        }

        @Override
        public void release() {
            boolean last;
            synchronized (CommunicationManager.this) {
                last = --holders == 0;
            }
            if (last) {
                close(new ConnectionClosedDetails(0, "released"));
            }
        }

        @Override
        public String toString() {
            return "Connection[" + endpoint + " state=" + state + "]";
        }
    }
}
