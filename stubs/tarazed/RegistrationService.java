/*
 * Stand-in for the registration server of program T's push notifications (PUT /registrations at
 * https://prod-HOST, HOST being the host name that the remote configuration gives for the
 * account's marketplace). Served over HTTPS with the local certificate (LocalTls) on port 443 at
 * the address that the name -Dtarazed.registration.host (default prod-tarazed-na.localhost)
 * resolves to: stubs/tarazed/hosts, given to the JVM as -Djdk.net.hosts.file, puts the registration
 * hosts of all regions there. The caller's access token (TYPE|ACCOUNT|EXPIRY, as the sign-in
 * stand-in issues it) names the account; each registration (the request's platform, software
 * version, app, push token and marketplace, with the account and the host called) is stored under
 * its push token, and the answer says whether the stored registration is the request's.
 */
package tarazed;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationService {
    private static final String TAG = "RegistrationService";
    private static final Map<String, JSONObject> registrations = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private RegistrationService() {
    }

    /** Serves the registration server on port 443 of the registration host's address; returns that address. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            LocalTls.trustOnDevice();
            server = HttpsServer.create(new InetSocketAddress(
                    System.getProperty("tarazed.registration.host", "prod-tarazed-na.localhost"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(LocalTls.serverContext()));
            server.createContext("/registrations", RegistrationService::handle);
            server.start();
        }
        return server.getAddress().toString();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            registrations.clear();
        }
    }

    /** The registration stored for the push token, or null. */
    public static JSONObject registration(String token) {
        return registrations.get(token);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] credentials = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).split("\\|");
        if (!"PUT".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, "{\"message\":\"PUT only\"}");
            return;
        }
        if (credentials.length != 3) {
            respond(exchange, 401, "{\"message\":\"Not authorized\"}");
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject registration = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String token = registration.getString("token");
            registration.getString("marketplaceId");
            registration.put("account", credentials[1]).put("host", exchange.getRequestHeaders().getFirst("Host"));
            Log.i(TAG, (registrations.containsKey(token) ? "Updated " : "Stored ") + registration);
            registrations.put(token, registration);
            respond(exchange, 200, new JSONObject().put("registered", registrations.get(token) == registration).toString());
        } catch (JSONException e) {
            respond(exchange, 400, "{\"message\":\"token and marketplaceId are required\"}");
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
