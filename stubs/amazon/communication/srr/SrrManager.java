/*
 * Stand-in for the TComm messaging client's SrrManager: sends a request to its endpoint's service
 * on amazon.communication.LocalNetwork and hands the answer, or the failure, to the
 * ResponseHandler on the network thread.
 */
package amazon.communication.srr;

import amazon.communication.LocalNetwork;
import amazon.communication.RequestFailedException;
import amazon.communication.ResponseHandler;

import java.util.Collections;

import org.apache.http.HttpResponse;

public final class SrrManager {

    /** Throws, with TCommServiceDownException as the cause, when no service serves the endpoint. */
    public void makeRequestAsync(final SrrRequest request, final ResponseHandler handler) throws RequestFailedException {
        final LocalNetwork.Service service = LocalNetwork.serviceFor(request.endpointIdentity);
        LocalNetwork.execute(() -> {
            HttpResponse response;
            try {
                response = service.handle(request.request);
            } catch (Exception e) {
                handler.onError(request.request, new RequestFailedException("request to " + request.endpointIdentity + " failed", e));
                return;
            }
            handler.onResponse(request.endpointIdentity, response, response.getStatusLine().getStatusCode(),
                    Collections.emptyList());
        });
    }
}
