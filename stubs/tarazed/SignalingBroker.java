/*
 * Stand-in for the signaling broker of screen-share sessions: an MQTT broker (moquette) on this
 * machine, over secure WebSocket at localhost on the port that -Dtarazed.signaling.port names
 * (default 443, where the device dials), with the local servers' certificate. A device joins with
 * the client id and token that SessionService issued for its session, reads only the session's
 * device topic and publishes only to its agent topic. sendToDevice(session, json) plays the
 * support agent; what the device publishes is kept (published()) and printed under the tag
 * SignalingBroker.
 */
package tarazed;

import android.util.Log;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.SslContextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;

public final class SignalingBroker {
    private static final List<String> published = new CopyOnWriteArrayList<>();
    private static Server server;

    private SignalingBroker() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        LocalTls.trustOnDevice();
        Properties properties = new Properties();
        properties.setProperty("host", "localhost");
        properties.setProperty("port", "disabled");
        properties.setProperty("secure_websocket_port", System.getProperty("tarazed.signaling.port", "443"));
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("allow_anonymous", "false");
        properties.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new Recorder()),
                () -> {
                    try {
                        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                        keys.init(LocalTls.keyStore(), LocalTls.PASSWORD);
                        return SslContextBuilder.forServer(keys).build();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                },
                new TokenAuthenticator(), new SessionTopics());
        server = broker;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    /** The support agent sends a signaling message to the session's device. */
    public static void sendToDevice(String sessionId, String json) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName("tarazed/" + sessionId + "/device")
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8))
                .build(), "agent-" + sessionId);
    }

    /** The messages that devices published, oldest first. */
    public static List<String> published() {
        return published;
    }

    private static String sessionOf(String clientId) {
        return clientId != null && clientId.startsWith("device-") ? clientId.substring("device-".length()) : null;
    }

    private static final class TokenAuthenticator implements IAuthenticator {
        @Override
        public boolean checkValid(String clientId, String username, byte[] password) {
            String session = sessionOf(clientId);
            String token = session == null ? null : SessionService.issuedToken(session);
            return token != null && password != null && token.equals(new String(password, StandardCharsets.UTF_8));
        }
    }

    private static final class SessionTopics implements IAuthorizatorPolicy {
        @Override
        public boolean canWrite(Topic topic, String user, String client) {
            return topic.toString().equals("tarazed/" + sessionOf(client) + "/agent");
        }

        @Override
        public boolean canRead(Topic topic, String user, String client) {
            return topic.toString().equals("tarazed/" + sessionOf(client) + "/device");
        }
    }

    private static final class Recorder extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "SignalingBroker";
        }

        @Override
        public void onPublish(InterceptPublishMessage message) {
            String body = message.getPayload().toString(StandardCharsets.UTF_8);
            if (message.getClientID().startsWith("device-")) {
                published.add(body);
                Log.i("SignalingBroker", message.getTopicName() + ": " + body);
            }
            message.getPayload().release();
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            Log.e("SignalingBroker", "Broker error", error);
        }
    }
}
