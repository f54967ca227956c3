/*
 * Receives drawing-related event messages, parses each payload with Gson into PostEventData and
 * hands it to the application's EventDispatcher. The dispatcher comes from the
 * KindleConnectApplication, and a new one is created only when none exists and the application
 * reports service cleanup. Otherwise an event with no dispatcher is dropped without a log line.
 * Read and JSON errors are logged and the message is dropped.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.Message;
import amazon.communication.MessageHandler;
import amazon.communication.identity.EndpointIdentity;

import android.content.Context;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.control.EventDispatcher;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.tcomm.data.PostEventData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;

public class InBoundPostEventHandler implements MessageHandler {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.InBoundPostEventHandler");

    private static final String LOG_TAG = "KindleConnectApp " + InBoundPostEventHandler.class.getSimpleName();
    private Context context;

    /**
     * ctx must be the KindleConnectApplication, since onMessage casts it to that type.
     */
    public InBoundPostEventHandler(Context ctx){
        this.context = ctx;
    }

    @Override
    public void onMessage(EndpointIdentity endPointIdentity, Message message) {
        int payLoadSize = message.getPayloadSize();
        byte[] messageBytes = new byte[payLoadSize];
        InputStream payload = message.getPayload();
        String eventString = null;
        PostEventData postEvent = null;
        try {
            int offset = 0;
            int count;
            while (offset < payLoadSize
                    && (count = payload.read(messageBytes, offset, payLoadSize - offset)) != -1) {
                offset += count;
            }
            eventString = new String(messageBytes);
            kcLogger.debug("onMessage" , "received drawing related events[%s]" , eventString);
        } catch (IOException e) {
            kcLogger.error("onMessage" , "Probably , there was an issue with event structure" , e);
            // Clearing eventString sends a failed read to the error branch below, so no parse is
            // attempted.
            eventString = null;
        }
        if(eventString != null){
            try {
                Gson gson =  new Gson();
                postEvent = gson.fromJson(eventString, PostEventData.class);

                //fetch the dispatcher instance or create a new one

                KindleConnectApplication kcApp = ((KindleConnectApplication)context);

                if(kcApp != null) {
                    EventDispatcher dispatcher = kcApp.getEventDispatcherInstance();
                    // A missing dispatcher is replaced only when getDoServiceCleanUp returns true;
                    // otherwise the event is not dispatched.
                    if(dispatcher == null && kcApp.getDoServiceCleanUp()) {
                        kcApp.setEventDispatcherInstance(new EventDispatcher(kcApp));
                        dispatcher = kcApp.getEventDispatcherInstance();
                    }

                    //call the dispatcher with the data
                    if (dispatcher != null) {
                        final PostEventData finalCallInfoEvent = postEvent;
                        dispatcher.dispatch(finalCallInfoEvent);
                    }
                }
            } catch (JsonSyntaxException e){
                kcLogger.error("onMessage" , "Could not cast event string into a PostEventData fromat" , e);
            }
        }else{
            kcLogger.error("onMessage" , "there might be issue with message parsing for drawing events");
        }
    }

    /**
     * Fragments are only logged and never dispatched.
     */
    @Override
    public void onMessageFragment(EndpointIdentity endPointIdentity, int fragmentId, Message message, boolean isLast) {
        // Not implemented at this point of time
        kcLogger.error("onMessageFragment" , "Method not implemented");

    }
}
