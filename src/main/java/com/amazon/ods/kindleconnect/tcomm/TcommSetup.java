/*
 * Connects the app to the communication manager: it registers inbound message handlers, builds
 * tasks that acquire a connection to a KCS endpoint, and sends a bind or recover-session request
 * once that connection is usable. registerChannel and deregisterChannel submit their own work to
 * TaskExecutor. setUpWebSocket, getWebSocketConnector and cleanUpWebSocket only build Callables,
 * so the caller decides when and on which thread they run. A request is sent either right after
 * acquisition, if the connection is already in state 2, or later through the
 * WebSocketOpenCloseNotifier handed to ChannelEventListener. makeKCSAPICall casts the context to
 * KindleConnectApplication, so every context passed in here must be that application object.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.CommunicationFactory;
import amazon.communication.ConnectionAcquisitionFailedException;
import amazon.communication.MissingCredentialsException;
import amazon.communication.RegistrationFailedException;
import amazon.communication.connection.Connection;
import amazon.communication.connection.Policy;
import amazon.communication.identity.EndpointIdentity;

import android.content.Context;
import android.os.Handler;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.util.Util;

import java.util.concurrent.Callable;

/**
 * TcommSetup performs operations of setting up Tcomm.
 */

public final class TcommSetup
{
    private static final KCLogger kcLogger = new KCLogger("KCAPP.TcommSetup");


    /**
     * Registers handlers for channel ids 203 and 155555 on a background task; deregisterChannel
     * must use the same ids to undo this. The task yields true on success and false on
     * RegistrationFailedException, and only TaskExecutor receives that value.
     */
    public static void registerChannel(final Context context)
    {
        TaskExecutor.execute(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                try
                {
                    CommunicationFactory.getCommunicationManager(context).registerMessageHandler(TcommChannels.CHANNEL_FOR_EVENT_EXCHANGE,
                                new InBoundPostEventHandler(context));
                    // If this second registration throws, the handler for 203 registered just
                    // above stays in place while the task still reports false.
                    CommunicationFactory.getCommunicationManager(context).registerMessageHandler(TcommChannels.CHANNEL_FOR_MEDIA_EVENT_EXCHANGE,
                            new InBoundMediaEventHandler(context));
                    kcLogger.info("registerChannel.call","Channel Registration Succeeded");
                }
                catch (RegistrationFailedException e)
                {
                    kcLogger.error("registerChannel.call", "Registration failure , see if it was duplicate", e);
                    return false;
                }
                return true;
            }
        });
    }


    /**
     * Builds the task that acquires a websocket connection to the default KCS endpoint.
     * @param ctx the application context
     * @param cb callback notified on failure
     * @return final parameterized callable task
     */
    public static Callable<Boolean> setUpWebSocket(final Context ctx,final CallBack cb)
    {
        kcLogger.debug("setUpWebSocket","Going to acquire connection with Tcomm service");
        // The handler is both the open/close notifier and the source of cb; its Handler is null,
        // so requests started from its onOpen get a null Handler.
        WebSocketConnectionHandler wsHandler = new WebSocketConnectionHandler(ctx,cb,null);

        EndpointIdentity endpoint = KCSEndPoint.getDefaultEndPoint(ctx);
        // Passing null here means an immediately connected connection also calls makeKCSAPICall
        // with a null Handler. The callable is returned unexecuted.
        Callable<Boolean> wsConnector =  getWebSocketConnector(ctx, cb, wsHandler, endpoint, null);
        return wsConnector;
    }

    /**
     * Builds the task that acquires a connection to the given endpoint. If the connection is
     * immediately ready, the bind or recover session api is called right away.
     * @param callback notified when the websocket opens or closes
     * @param endPoint the endpoint to connect to
     * @return final parameterized callable task
     */
    public static Callable<Boolean> getWebSocketConnector(final Context context, final CallBack cb,
                                                             final WebSocketOpenCloseNotifier callback,
                                                             final EndpointIdentity endPoint,
                                                             final Handler handler)
    {
        Callable<Boolean> callable = new Callable<Boolean>()
            {
                @Override
                public Boolean call() throws Exception
                {
                    // A new listener wrapping the notifier is created on every call, so each
                    // connection attempt reports to the notifier given to this method.
                    Connection.ConnectionListener connectionListener = new ChannelEventListener(context, callback);
                    Policy connectionPolicy = ConnectionPolicyBuilderWrapper.getConnectionPolicy(context);
                    kcLogger.debug("getWebSocketConnector.call", "Going to acquire connection with Tcomm service");
                    try
                    {
                        // The connection may come back in a state other than 2; in that case this
                        // task sends no request and returns.
                        Connection connection = CommunicationFactory.getCommunicationManager(context).acquireConnection(
                                endPoint,
                                connectionPolicy,
                                connectionListener);

                        // state 2: connected
                        if(connection!=null && 2==connection.getConnectionState())
                        {
                            kcLogger.debug("getWebSocketConnector.call","connection is immediately ready for use ");
                            // Runs the bind or recover-session request synchronously on the thread
                            // executing this callable, before call() returns.
                            makeKCSAPICall(context, cb, handler);
                        }

                    }
                    catch (MissingCredentialsException e)
                    {
                        kcLogger.error("getWebSocketConnector.call", "something not right with authentication", e);
                        // cb must be non-null here, or the failure path itself throws.
                        cb.fail();
                    }
                    catch (ConnectionAcquisitionFailedException e)
                    {
                        kcLogger.error("getWebSocketConnector.call", "Logging this quietly , because we will create connection now", e);
                        cb.fail();
                    }
                    // Returns FALSE on every path, including a successful immediate request, so
                    // the result cannot signal success.
                    return Boolean.FALSE;
                }
            };

        return callable;
    }

    /**
     * Builds a task that looks up an already connected connection to endPoint, passing no listener
     * and a final argument of 10, and then releases it. Only the three checked exceptions below
     * are caught; anything else propagates out of call(). The task returns null on every path.
     */
    public static Callable<Boolean> cleanUpWebSocket(final Context context, final EndpointIdentity endPoint)
    {
        Callable<Boolean> callable = new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                try
                {
                    Policy connectionPolicy = ConnectionPolicyBuilderWrapper.getConnectionPolicy(context);
                    kcLogger.debug("cleanUpWebSocket.call", "Checking if any connection is open for endPoint %s", endPoint);
                    Connection connection = CommunicationFactory.getCommunicationManager(context).acquireConnectedConnection(
                            endPoint,
                            connectionPolicy,
                            null,
                            10);
                    connection.release();
                    kcLogger.info("cleanupWebSocket.call", "Connection released");
                }
                catch (MissingCredentialsException e)
                {
                    kcLogger.error("cleanUpWebSocket.call", "something not right with authentication ", e);
                }
                catch (IllegalAccessException e)
                {
                    kcLogger.error("cleanUpWebSocket.call", "Illegal Access ", e);
                }
                catch (ConnectionAcquisitionFailedException e)
                {
                    kcLogger.error("cleanUpWebSocket.call", "Could not get connection using Tcomm", e);
                }
                return null;
            }
        };

        return callable;
    }


    /**
     * Deregister this app from channels for inbound messages
     */
    public static void deregisterChannel(final Context ctx)
    {
        // Removes the handlers for 203 and 155555 on a background task. If removing 203 throws,
        // 155555 is not attempted, and the task returns false.
        TaskExecutor.execute(new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    try
                    {
                        kcLogger.info("deregisterChannel.call","Calling deregistration for the channel");

                        CommunicationFactory.getCommunicationManager(ctx)
                                .deregisterMessageHandler(TcommChannels.CHANNEL_FOR_EVENT_EXCHANGE);
                        CommunicationFactory.getCommunicationManager(ctx)
                                .deregisterMessageHandler(TcommChannels.CHANNEL_FOR_MEDIA_EVENT_EXCHANGE);
                        kcLogger.info("deregisterChannel.call","Channel deregistration succeeded");
                    }
                    catch (RegistrationFailedException e)
                    {
                        kcLogger.error("onClosed", "Error while deregistering channels, This could cause problems", e);
                        return false;
                    }
                    return true;
                }
            });
    }

    /**
     * Builds a bind-device request aimed at the default endpoint. A new ServiceApiResponseHandler
     * receives the response and carries cb and handler. The callable is returned without being
     * run.
     */
    private static Callable<Boolean> getBindAPICallable(Context context, CallBack cb, Handler handler)
    {
        kcLogger.debug("getWebSocketConnector.call", "making bind api call");
        ServiceApiResponseHandler serviceApiResponseHandler  = new ServiceApiResponseHandler(context, cb, handler);
        Callable<Boolean> bindAPICallable =  KCSCommunicator.getServiceApiCaller(
                                                context,
                                                KCSRequestCreator.createBindDeviceRequest(context),
                                                KCSEndPoint.getDefaultEndPoint(context),
                                                serviceApiResponseHandler);
        return bindAPICallable;

    }

    /**
     * Same pattern as the bind callable, but it builds a recover-session request, which depends on
     * the stored kcs id.
     */
    private static Callable<Boolean> getRecoverSessionAPICallable(Context context, CallBack cb, Handler handler)
    {
        kcLogger.debug("getWebSocketConnector.call", "making recover session api call");
        ServiceApiResponseHandler serviceApiResponseHandler  = new ServiceApiResponseHandler(context, cb, handler);

        Callable<Boolean> recoverSessionAPICallable = KCSCommunicator.getServiceApiCaller(
                                                context,
                                                KCSRequestCreator.createRecoverSessionRequest(context),
                                                KCSEndPoint.getDefaultEndPoint(context),
                                                serviceApiResponseHandler);
        return recoverSessionAPICallable;
    }

    // Calls recover session if a kcs id is present, otherwise bind.
    protected static void makeKCSAPICall(Context context, CallBack cb, Handler handler)
    {
        Callable<Boolean> callable;
        // The cast runs outside the try below, so a non-application context throws
        // ClassCastException to the caller instead of reaching cb.fail(). A non-empty kcs id such
        // as "abc" selects recover session; an empty one selects bind.
        if(!Util.isStringEmpty(((KindleConnectApplication)context).getKcsId()))
        {
            callable = getRecoverSessionAPICallable(context,cb,handler);
        }
        else
        {
            callable = getBindAPICallable(context,cb,handler);
        }
        try
        {
            kcLogger.debug("getWebSocketConnector.call", "callable.call");
            // The chosen callable runs here and its Boolean result is ignored. Any exception it
            // throws is logged and turned into cb.fail().
            callable.call();
        }
        catch (Exception e)
        {
            kcLogger.error("getWebSocketConnector.call", "exception occurred while making bind/recoversession call", e);
            cb.fail();
        }
    }
}
