/*
 * Stand-in for the support-call service (KindleConnectService) that the app's /kcs/ requests and
 * messages reach through the TComm stand-in, which serves it at 127.0.0.1
 * (amazon.communication.LocalNetwork). It keeps the sessions and the queue of connected calls
 * waiting for an agent, and computes each answer from the request and that state. Its settings are
 * system properties, read at each request:
 *   kcs.pageBase (http://127.0.0.1:8080/kcs)  base of the page URLs that it hands out
 *   kcs.agents (2)                            agents taking calls from the queue; 0: none available
 *   kcs.handleSeconds (120)                   time an agent spends on a call
 *   kcs.thresholdSeconds (900)                longest wait that the device is told to accept
 *   kcs.hours (00:00-24:00), kcs.timeZone (UTC)  hours of operation
 *   kcs.bandwidthTest (false)                 whether a bind sends a bandwidth test page
 *   kcs.combinedStream (true)                 whether a call that supports it gets the combined page;
 *                                             false: an audio page and a video page
 *   kcs.callersAhead (0)                      other customers' calls waiting ahead of this device's
 *   kcs.disableHmd (none), kcs.hmdThreshold (10)  the device actions of a bind: which ratings to
 *                                             skip (all, additional, none), the shortest rated call (s)
 *   kcs.agentPhoto (stubs/kcs/agent-photo.png)  the agent's photo, served over HTTP from the start
 *                                             on, at <pageBase>/agent.png (its host and port)
 *   kcs.turnEndpoints (turn:127.0.0.1:3478), kcs.turnSecret  TURN credentials (the TURN REST scheme)
 * push(channel, payload) sends an inbound message to the device's handler of that channel.
 */
package kcs;

import amazon.communication.LocalNetwork;
import amazon.communication.identity.EndpointIdentityFactory;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

public final class SupportCallService implements LocalNetwork.Service {
    public static final String SERVICE_NAME = "KindleConnectService";
    private static final String TAG = "KCS";
    private static final SupportCallService INSTANCE = new SupportCallService();

    /** One support session, from bind to its end. */
    private static final class Session {
        final String kcsId = UUID.randomUUID().toString();
        String contactContextToken;
        String status = "BOUND";
        final Map<String, String> sessionData = new HashMap<String, String>();
    }

    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Connected calls waiting for an agent, first come first served. */
    private final List<Session> queue = new ArrayList<Session>();
    /** Signs TURN credentials when kcs.turnSecret is not set. */
    private final String defaultTurnSecret = UUID.randomUUID().toString();

    private SupportCallService() {
        URI base = URI.create(pageBase());
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
            server.createContext(base.getPath() + "/agent.png", exchange -> {
                byte[] photo = Files.readAllBytes(Paths.get(System.getProperty("kcs.agentPhoto", "stubs/kcs/agent-photo.png")));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, photo.length);
                exchange.getResponseBody().write(photo);
                exchange.close();
            });
            server.start();
        } catch (IOException e) {
            Log.w(TAG, "agent photo not served at " + base + ": " + e);
        }
    }

    public static SupportCallService getInstance() {
        return INSTANCE;
    }

    /** Sends payload on channel to the device; false when no handler is registered for it. */
    public static boolean push(int channel, String payload) {
        return LocalNetwork.deliver(EndpointIdentityFactory.createServiceIdentity(SERVICE_NAME, null), channel,
                payload.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onMessage(int channel, byte[] payload) {
        Log.i(TAG, "message on channel " + channel + ": " + new String(payload, StandardCharsets.UTF_8));
    }

    @Override
    public synchronized HttpResponse handle(HttpRequestBase request) throws Exception {
        String path = request.getURI().getPath();
        JsonObject body = null;
        if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
            JsonElement parsed = JsonParser.parseString(
                    EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity(), StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
        Log.i(TAG, path + " " + body);
        if (body == null) {
            return answer(400, error("MissingBody"));
        }
        if (path.equals("/kcs/BindDevice")) {
            return bind();
        }
        Session session = sessions.get(text(body, "kcsId"));
        // An ended session still takes the feedback that the device submits after the call.
        if (session == null || (session.status.equals("ENDED") && !path.equals("/kcs/SubmitSessionData"))) {
            return answer(404, error("SessionNotFound"));
        }
        switch (path) {
            case "/kcs/ConnectDevice":
                return connect(session, body);
            case "/kcs/RecoverSession":
                return answer(200, waitTimes(session));
            case "/kcs/SubmitSessionData":
                return recordData(session, body.getAsJsonObject("sessionData"));
            case "/kcs/NotifyCallTransfer":
                return recordData(session, body.getAsJsonObject("additionalParams"));
            case "/kcs/RefreshSessionData":
                return refresh(session, body.getAsJsonArray("outdatedDataFields"));
            case "/kcs/CancelCallback":
                if (!text(body, "callContextId").equals(session.contactContextToken)) {
                    return answer(404, error("CallbackNotFound"));
                }
                queue.remove(session);
                session.status = "BOUND";
                return answer(200, status(session));
            case "/kcs/EndRemoteSession":
                queue.remove(session);
                session.status = "ENDED";
                return answer(200, status(session));
            default:
                return answer(404, error("UnknownOperation"));
        }
    }

    private HttpResponse bind() {
        JsonObject out = new JsonObject();
        String[] hours = System.getProperty("kcs.hours", "00:00-24:00").split("-");
        String zone = System.getProperty("kcs.timeZone", "UTC");
        LocalTime now = LocalTime.now(ZoneId.of(zone));
        boolean open = !now.isBefore(LocalTime.parse(hours[0]))
                && (hours[1].equals("24:00") || now.isBefore(LocalTime.parse(hours[1])));
        JsonArray hoursOfOperation = new JsonArray();
        for (DayOfWeek day : DayOfWeek.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("day", day.name());
            entry.addProperty("startTime", hours[0]);
            entry.addProperty("endTime", hours[1]);
            hoursOfOperation.add(entry);
        }
        out.add("hoursOfOperation", hoursOfOperation);
        out.addProperty("timeZone", zone);
        if (!open) {
            out.addProperty("exception", "NotWithinHoursOfOperation");
        } else if (Integer.getInteger("kcs.agents", 2) <= 0) {
            out.addProperty("exception", "NoAgentAvailable");
        } else {
            Session session = new Session();
            sessions.put(session.kcsId, session);
            for (Map.Entry<String, JsonElement> entry : waitTimes(session).entrySet()) {
                out.add(entry.getKey(), entry.getValue());
            }
            JsonObject deviceActions = new JsonObject();
            deviceActions.addProperty("disableHmd", System.getProperty("kcs.disableHmd", "none"));
            deviceActions.addProperty("hmdThreshold", System.getProperty("kcs.hmdThreshold", "10"));
            out.add("deviceActions", deviceActions);
            if (Boolean.getBoolean("kcs.bandwidthTest")) {
                out.addProperty("combinedUrl", page("bandwidth", session));
            }
        }
        return answer(200, out);
    }

    private HttpResponse connect(Session session, JsonObject request) {
        if (!queue.contains(session)) {
            session.contactContextToken = UUID.randomUUID().toString();
            session.status = "QUEUED";
            queue.add(session);
        }
        JsonObject out = waitTimes(session);
        out.addProperty("contactContextToken", session.contactContextToken);
        boolean combined = request.has("combinedStreamSupported") && request.get("combinedStreamSupported").getAsBoolean()
                && Boolean.parseBoolean(System.getProperty("kcs.combinedStream", "true"));
        out.addProperty("combinedStream", Boolean.toString(combined));
        if (combined) {
            out.addProperty("combinedUrl", page("call", session));
        } else {
            out.addProperty("audioUrl", page("audio", session));
            out.addProperty("videoUrl", page("video", session));
        }
        return answer(200, out);
    }

    /** The wait is the time the agents need for the calls ahead: others', then all queued calls or those before a queued one. */
    private JsonObject waitTimes(Session session) {
        int ahead = Integer.getInteger("kcs.callersAhead", 0) + (queue.contains(session) ? queue.indexOf(session) : queue.size());
        long waitMillis = ahead * Long.getLong("kcs.handleSeconds", 120L) * 1000L / Math.max(1, Integer.getInteger("kcs.agents", 2));
        JsonObject out = new JsonObject();
        out.addProperty("kcsId", session.kcsId);
        out.addProperty("hostname", URI.create(pageBase()).getHost());
        out.addProperty("estimatedWaitTime", Long.toString(waitMillis));
        out.addProperty("waitTimeThreshold", Long.toString(Long.getLong("kcs.thresholdSeconds", 900L) * 1000L));
        return out;
    }

    private HttpResponse recordData(Session session, JsonObject data) {
        if (data == null) {
            return answer(400, error("MissingData"));
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            session.sessionData.put(entry.getKey(), entry.getValue().getAsString());
        }
        JsonObject out = status(session);
        out.addProperty("received", data.size());
        return answer(200, out);
    }

    private HttpResponse refresh(Session session, JsonArray fields) throws Exception {
        JsonObject data = new JsonObject();
        if (fields != null && fields.contains(new JsonPrimitive("turnCredential"))) {
            // TURN REST credentials: the user name carries its expiry, the password is its HMAC.
            String username = (System.currentTimeMillis() / 1000L + 86400L) + ":" + session.kcsId;
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(System.getProperty("kcs.turnSecret", defaultTurnSecret)
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            data.addProperty("turnUsername", username);
            data.addProperty("turnPassword",
                    Base64.getEncoder().encodeToString(mac.doFinal(username.getBytes(StandardCharsets.UTF_8))));
            data.addProperty("turnEndpoints", System.getProperty("kcs.turnEndpoints", "turn:127.0.0.1:3478"));
        }
        JsonObject out = new JsonObject();
        out.add("sessionData", data);
        return answer(200, out);
    }

    private static String pageBase() {
        return System.getProperty("kcs.pageBase", "http://127.0.0.1:8080/kcs");
    }

    private static String page(String name, Session session) {
        String url = pageBase() + "/" + name + "?kcsId=" + session.kcsId;
        return session.contactContextToken == null ? url : url + "&contact=" + session.contactContextToken;
    }

    private static JsonObject status(Session session) {
        JsonObject out = new JsonObject();
        out.addProperty("kcsId", session.kcsId);
        out.addProperty("status", session.status);
        return out;
    }

    private static JsonObject error(String exception) {
        JsonObject out = new JsonObject();
        out.addProperty("exception", exception);
        return out;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static HttpResponse answer(int status, JsonObject body) {
        Log.i(TAG, "answer " + status + " " + body);
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, status == 200 ? "OK" : "Error");
        response.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
        return response;
    }
}
