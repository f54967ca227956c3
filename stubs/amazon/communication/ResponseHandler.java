/*
 * Stand-in for the TComm messaging client's ResponseHandler: receives the answer to a request made
 * with SrrManager.makeRequestAsync, or the failure that kept it from one.
 */
package amazon.communication;

import amazon.communication.identity.EndpointIdentity;

import com.amazon.client.metrics.DataPoint;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface ResponseHandler {
    void onError(HttpRequestBase request, RequestFailedException cause);

    void onResponse(EndpointIdentity endpointIdentity, HttpResponse response, int statusCode, List<DataPoint> dataPoints);
}
