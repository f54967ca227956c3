/*
 * Stand-in for the network behind the TComm messaging client (no class of the real client): the
 * services that this machine serves, by host and service name. The client resolves an endpoint's
 * service name at the host that the system property amazon.communication.host names (default
 * 127.0.0.1), where the support-call service replacement kcs.SupportCallService is served.
 * Requests and messages are carried in-process: answers on the network thread, inbound messages
 * on the caller's thread to the handler registered for their channel.
 */
package amazon.communication;

import amazon.communication.identity.EndpointIdentity;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kcs.SupportCallService;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public final class LocalNetwork {

    /** What a served service does with the requests and messages that reach it. */
    public interface Service {
        HttpResponse handle(HttpRequestBase request) throws Exception;

        void onMessage(int channel, byte[] payload);
    }

    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<String, Service>();

    private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "LocalNetwork");
        thread.setDaemon(true);
        return thread;
    });

    static {
        SERVICES.put("127.0.0.1/" + SupportCallService.SERVICE_NAME, SupportCallService.getInstance());
    }

    private LocalNetwork() {
    }

    /** The service that endpoint names at the configured host, or null when none is served there. */
    static Service resolve(EndpointIdentity endpoint) {
        String host = System.getProperty("amazon.communication.host", "127.0.0.1");
        return SERVICES.get(host + "/" + endpoint.getServiceName());
    }

    /** The service that endpoint names, or a failure caused by TCommServiceDownException when none is served. */
    public static Service serviceFor(EndpointIdentity endpoint) throws RequestFailedException {
        Service service = resolve(endpoint);
        if (service == null) {
            throw new RequestFailedException("cannot reach " + endpoint, serviceDown(endpoint));
        }
        return service;
    }

    static TCommServiceDownException serviceDown(EndpointIdentity endpoint) {
        return new TCommServiceDownException("no service " + endpoint.getServiceName() + " is served at "
                + System.getProperty("amazon.communication.host", "127.0.0.1"), null);
    }

    /** Runs work on the network thread. */
    public static void execute(Runnable work) {
        THREAD.execute(logged(work));
    }

    /** Runs work on the network thread after delayMillis. */
    static void schedule(Runnable work, long delayMillis) {
        THREAD.schedule(logged(work), delayMillis, TimeUnit.MILLISECONDS);
    }

    /** What a listener or handler throws on the network thread is logged, not lost. */
    private static Runnable logged(Runnable work) {
        return () -> {
            try {
                work.run();
            } catch (RuntimeException e) {
                Log.e("LocalNetwork", "uncaught on the network thread", e);
            }
        };
    }

    /** Hands a message from a service to the handler registered for channel; false when there is none. */
    public static boolean deliver(EndpointIdentity from, int channel, byte[] payload) {
        return CommunicationFactory.MANAGER.deliver(from, channel, payload);
    }

    /** Closes every open connection to the named service, as a dropped socket would. */
    public static void disconnect(String serviceName, int code, String reason) {
        CommunicationFactory.MANAGER.closeAll(serviceName, code, reason);
    }
}
