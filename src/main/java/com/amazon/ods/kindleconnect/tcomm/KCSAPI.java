/*
 * Static entry points for talking to the Kindle Connect service. Media events go out as plain
 * messages. Session submit, session refresh and incoming-call notices go out as service API
 * requests, with a ServiceApiResponseHandler built from the caller's CallBack and Handler. Every
 * call builds a Callable with KCSCommunicator against the default endpoint and hands it to
 * TaskExecutor, so the methods return before anything is sent and give the caller no result. The
 * class also holds the single media event listener that InBoundMediaEventHandler reads.
 */
package com.amazon.ods.kindleconnect.tcomm;

import android.content.Context;
import android.os.Handler;

import com.amazon.ods.kindleconnect.tcomm.InBoundMediaEventHandler.MediaEventListener;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class KCSAPI {

    /**
     * This is one slot: registering a listener replaces the previous one, and registering null
     * clears it.
     */
    private static MediaEventListener mediaEventListener;

    /**
     * To Post Media events to browser on media channel.
     *
     * @param context   of the the app
     * @param jsonRTCEvent event which has to be send to media channel
     */
    public static void sendMediaMessageToBrowser(final Context context, final String jsonRTCEvent) {
        // Media events always go out on this fixed channel id.
        sendMessage(context,jsonRTCEvent, TcommChannels.CHANNEL_FOR_MEDIA_EVENT_EXCHANGE);
    }


    public static void sendMessage(final Context context,final String jsonRTCEvent,
                                   final int channelId){
        // The endpoint is resolved on the calling thread; the connection is made only when the
        // executor runs the callable.
        final Callable<Boolean> messageSender = KCSCommunicator
                .getMessageSender(context,jsonRTCEvent,
                        KCSEndPoint.getDefaultEndPoint(context),channelId );
        TaskExecutor.execute(messageSender);

    }

    /**
     * To submit session data to server. Use Servive API to submit session data to server.
     *
     * @param parameters values in required to make service API .
     * @param context    of the the app.
     * @param kicId      KCID of this device.
     * @param handler    handler which will process the response from callback.
     */
    public static void submitSessionData(final Context context,
                                         final HashMap<String, String> parameters,
                                         final String kicId, final CallBack callBack,
                                         final Handler handler) {

        // The callBack and handler given here are the ones the reply is delivered through; this
        // method itself returns nothing.
        final ServiceApiResponseHandler serviceApiResponseHandler = new ServiceApiResponseHandler(
                context, callBack, handler);
        // The request is built from parameters and kicId on the calling thread, before the task is
        // queued.
        final Callable<Boolean> submitSessionEndCallable = KCSCommunicator
                .getServiceApiCaller(context,
                        KCSRequestCreator.createSubmitSessionDataRequest(parameters, kicId),
                        KCSEndPoint.getDefaultEndPoint(context), serviceApiResponseHandler);
        TaskExecutor.execute(submitSessionEndCallable);

    }

    /**
     * To refresh session data from server. Use service API to fetch the session data from server.
     *
     * @param context  of the app
     * @param kcId     KCID of this device.
     * @param callBack interface which will process the response from callback.
     * @param handler  handler which will process the response from callback.
     */
    public static void refreshSessionData(final Context context, final String kcId,
                                          final CallBack callBack, final Handler handler) {
        // Forwarding handler separately to callback for passing over dispatcher call.
        final ServiceApiResponseHandler serviceApiResHandler =
                new ServiceApiResponseHandler(context, callBack, handler);
        // This follows the same pattern as submitSessionData, with a refresh request built from
        // context and kcId.
        final Callable<Boolean> refreshSessionDataCallable = KCSCommunicator
                .getServiceApiCaller(context, KCSRequestCreator
                        .createRefreshSessionDataRequest(context, kcId), KCSEndPoint
                        .getDefaultEndPoint(context), serviceApiResHandler);
        TaskExecutor.execute(refreshSessionDataCallable);

    }


    /**
     * To notify Kindle connect Service about incoming call notification. Uses Service API to
     * inform KCS about incoming call.
     *
     * @param context         of the app.
     * @param additionalParam collected to notify about incoming call.
     * @param kcId            KCId of this device.
     * @param callBack        interface which will process the response from callback.
     * @param handler         handler which will process the response from callback.
     */
    public static void notifyIncomingCall(final Context context,
                                          final HashMap<String, String> additionalParam,
                                          final String kcId, final CallBack callBack,
                                          final Handler handler) {
        // Forwarding handler separately to callback for passing over dispatcher call.
        final ServiceApiResponseHandler serviceApiResponseHandler = new ServiceApiResponseHandler(
                context, callBack, handler);
        // This follows the same pattern, with an incoming-call request built from additionalParam
        // and kcId.
        final Callable<Boolean> incomingCallCallable = KCSCommunicator
                .getServiceApiCaller(context, KCSRequestCreator
                        .createIncomingCallNotificationRequest(additionalParam, kcId), KCSEndPoint
                        .getDefaultEndPoint(context), serviceApiResponseHandler);
        TaskExecutor.execute(incomingCallCallable);
    }

    public static void registerMediaEventListener(MediaEventListener lis) {
        mediaEventListener = lis;
    }

    public static MediaEventListener getMediaEventListener() {
        return mediaEventListener;
    }

}
