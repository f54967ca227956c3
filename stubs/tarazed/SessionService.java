/*
 * Stand-in for the session service that hands out the credentials of a screen-share session
 * (POST /credentials and /proxy/credentials, body {"sessionId": ...}), served over HTTPS on this
 * machine at 127.0.0.1:PORT (start(port); 0 picks a free port). The answer is computed from the
 * request: the session's signaling channel (the broker at the host that -Dtarazed.signaling.host
 * names, default localhost; client id device-SESSION, a fresh token, topics
 * tarazed/SESSION/device and tarazed/SESSION/agent) and its log upload credentials (region
 * us-east-1, log group tarazed-device-logs, stream SESSION). Issued tokens are kept per session.
 */
package tarazed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionService {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private SessionService() {
    }

    /** Serves the session service at 127.0.0.1 on the port; returns the host name ("127.0.0.1:PORT") that clients use. */
    public static synchronized String start(int port) throws Exception {
        if (server == null) {
            LocalTls.trustOnDevice();
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(LocalTls.serverContext()));
            server.createContext("/", SessionService::handle);
            server.start();
        }
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The signaling token issued for the session, or null. */
    public static String issuedToken(String sessionId) {
        return tokens.get(sessionId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())
                || !(path.equals("/credentials") || path.equals("/proxy/credentials"))) {
            respond(exchange, 404, "{\"message\":\"Not found\"}");
            return;
        }
        String sessionId;
        try (InputStream in = exchange.getRequestBody()) {
            sessionId = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("sessionId");
        } catch (JSONException e) {
            respond(exchange, 400, "{\"message\":\"sessionId is required\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(sessionId, token);
        try {
            JSONObject signaling = new JSONObject()
                    .put("endpoint", System.getProperty("tarazed.signaling.host", "localhost"))
                    .put("clientId", "device-" + sessionId)
                    .put("token", token)
                    .put("subscribeTopic", "tarazed/" + sessionId + "/device")
                    .put("publishTopic", "tarazed/" + sessionId + "/agent");
            JSONObject logging = new JSONObject()
                    .put("accessKey", "LOCAL" + Integer.toHexString(sessionId.hashCode()).toUpperCase())
                    .put("secretKey", UUID.randomUUID().toString())
                    .put("sessionToken", token)
                    .put("region", "us-east-1")
                    .put("logGroup", "tarazed-device-logs")
                    .put("logStream", sessionId);
            respond(exchange, 200, new JSONObject()
                    .put("signalingCredentials", signaling)
                    .put("loggingCredentials", logging).toString());
        } catch (JSONException e) {
            respond(exchange, 500, "{\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
