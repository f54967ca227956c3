/*
 * Packages outbound traffic to the service as Callables. One sends an HttpPost as an asynchronous
 * single request-response call whose reply goes to a ServiceApiResponseHandler. Two overloads send
 * a string payload as a message on a given channel, over a connection obtained with the policy
 * from ConnectionPolicyBuilderWrapper. Nothing is sent when these factory methods return; the work
 * happens when the returned Callable runs, which KCSAPI arranges through TaskExecutor.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.CommunicationFactory;
import amazon.communication.Message;
import amazon.communication.MessageFactory;
import amazon.communication.RequestFailedException;
import amazon.communication.TCommServiceDownException;
import amazon.communication.authentication.AccountRequestContext;
import amazon.communication.connection.Connection;
import amazon.communication.connection.Policy;
import amazon.communication.identity.EndpointIdentity;
import amazon.communication.srr.SrrManager;
import amazon.communication.srr.SrrRequest;

import android.content.Context;

import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.util.Util;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.client.methods.HttpPost;

/**
 * Front facing class to transmit data over TCOMM stack to any endpoint Can transmit single messages
 * as well as HttpPosts.
 */

public class KCSCommunicator {
    private static final KCLogger kcLogger = new KCLogger("KCAPP.KCSCommunicator");

    /**
     * Creates the callable that will transmit the HttpPost
     *
     * @param context                   of the app.
     * @param httpPost                  object which has the content.
     * @param endPoint                  to which service API has to be made
     * @param serviceApiResponseHandler to handle the response.
     */
    public static Callable<Boolean> getServiceApiCaller(final Context context,
                                                        final HttpPost httpPost,
                                                        final EndpointIdentity endPoint,
                                                        final ServiceApiResponseHandler serviceApiResponseHandler) {
        // The SRR manager is obtained inside call, so that step happens on the executing thread.
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final SrrManager srrManager = CommunicationFactory.getSrrManager(context);
                // Requests go out with the empty account context, the given endpoint and a timeout
                // of 1000.
                final SrrRequest srrRequest
                        = new SrrRequest.Builder()
                        .setRequest(httpPost)
                        .setRequestContext(AccountRequestContext.EMPTY_ACCOUNT)
                        .setEndpointIdentity(endPoint)
                        .setTimeout(1000)
                        .build();
                kcLogger.debug("getServiceApiCaller",
                        "making async service api request context [%s] httpObject [%s] endpoint [%s] serviceApiResponseHandler [%s]",
                        context, httpPost, endPoint, serviceApiResponseHandler);

                try {
                    // Returns once the request is queued; the reply or failure is delivered later
                    // to serviceApiResponseHandler.
                    srrManager.makeRequestAsync(srrRequest, serviceApiResponseHandler);
                } catch (RequestFailedException e) {
                    kcLogger.debug("getServiceApiCaller",
                                   "exception caught thrown by makeRequestAsync " + e.toString() + "whose" +
                                   " root " + "cause is " + ExceptionUtils.getRootCause(e));
                    // The assist-unavailable notice is shown only when the root cause is
                    // TCommServiceDownException; other request failures go to the handler's
                    // onError, which fails its callback.
                    Throwable throwable = ExceptionUtils.getRootCause(e);
                    if(throwable instanceof TCommServiceDownException) {
                        Util.showAssistUnavailable(context.getApplicationContext());
                    } else {
                        serviceApiResponseHandler.onError(httpPost, e);
                    }

                }
                // true is returned whether or not the request was accepted, so it signals only
                // that call finished. Exceptions other than RequestFailedException propagate out
                // of call.
                return true;
            }
        };
        // httpPost.toString runs when the callable is created, so a null request fails here rather
        // than on the executor.
        kcLogger.debug("getServiceApiCaller", "created a service api caller: %s", httpPost.toString());
        return callable;
    }

    /**
     * Creates the callable that will transmit the message ( String payload)
     *
     * @param context   of the app.
     * @param payload   which has to be send to endpoint.
     * @param endpoint  to which payload has to be sent.
     * @param channelId of the Tcomm channel to be used for transmitting
     */
    public static Callable<Boolean> getMessageSender(final Context context,
                                                     final String payload,
                                                     final EndpointIdentity endpoint,
                                                     final int channelId) {

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The policy is rebuilt on every send, so it reflects whether an account exists at
                // send time.
                final Policy policy = ConnectionPolicyBuilderWrapper.getConnectionPolicy(context);

                // Waits up to 1000 for a connected connection to the endpoint; a failure
                // propagates out of call to the executor.
                final Connection connection = CommunicationFactory
                        .getCommunicationManager(context)
                        .acquireConnectedConnection(endpoint, policy, null, 1000);
                // payload.getBytes uses the platform default charset.
                final Message message = MessageFactory.createMessage(ByteBuffer
                                                                             .wrap(payload
                                                                                           .getBytes()));
                // The message is sent on the caller's channelId and tagged with a metric; true is
                // returned after sendMessage returns.
                try {
                    connection.sendMessage(message, channelId, MetricsHelper
                            .getHelperInstance().createMetric("Sending Device Video Event To Browser"));
                } finally {
                    connection.release();
                }
                return true;
            }

        };
        kcLogger.debug("getMessageSender", "created a message sender payload [%s] channel [%s]", payload, channelId);

        return callable;
    }

    /**
     * Creates the callable that will transmit the message ( String payload)
     *
     * @param context   of the app.
     * @param payload   which has to be send to endpoint.
     * @param channelId of the TComm channel to be used for transmitting
     */
    public static Callable<Boolean> getMessageSender(final Context context, final String payload,
                                                     final int channelId) {

        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                final Policy policy = ConnectionPolicyBuilderWrapper.getConnectionPolicy(context);

                // This overload behaves like the one above, but it always targets the default
                // endpoint, waits up to 100 instead of 1000, and writes no creation log.
                final Connection connection = CommunicationFactory
                        .getCommunicationManager(context)
                        .acquireConnectedConnection(KCSEndPoint.getDefaultEndPoint(context),
                                                    policy, null, 100);
                final Message message = MessageFactory.createMessage(ByteBuffer
                                                                             .wrap(payload
                                                                                           .getBytes()));
                try {
                    connection.sendMessage(message, channelId, MetricsHelper
                            .getHelperInstance().createMetric("Sending Device Video Event To Browser"));
                } finally {
                    connection.release();
                }
                return true;
            }

        };

        return callable;
    }

}
