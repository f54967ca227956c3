/*
 * Receives media-channel messages from the browser and reads each payload into a string. It parses
 * the string with Gson into a VideoEventData only to log the event type, then passes the raw
 * string to the MediaEventListener registered through KCSAPI. With no listener the event is logged
 * and dropped. Fragmented messages are not assembled; each one is only logged as an error.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.Message;
import amazon.communication.MessageHandler;
import amazon.communication.identity.EndpointIdentity;

import android.content.Context;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.tcomm.data.VideoEventData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handler to handle the media events between KC device and browser.
 */
public class InBoundMediaEventHandler implements MessageHandler {

    private static final KCLogger kcLogger =
            new KCLogger("KCAPP.InBoundMediaEventHandler");
    private KindleConnectApplication kcApp;

    // Define VideoEventData object to deserialized string to VideoEventData object
    private VideoEventData videoEventData;

    public InBoundMediaEventHandler(Context ctx) {
        // The context must be the KindleConnectApplication instance itself, not an activity or
        // other context, or this cast throws ClassCastException.
        kcApp = (KindleConnectApplication) ctx;
    }

    /**
     * Lister interface which will be implemented by ApplicationLevel component which is interested
     * in knowing about media events qfrom browser.
     */
    public interface MediaEventListener {
        /**
         * Gets invoked Application component implements the MediaEventListener and register using
         * KCSAPI . This will be invoked when there is a media event from browser for which the
         * RTCModule has to take some action.
         *
         * @param messageString which has the data received from browser.
         */
        public void onMessage(String messageString);
    }

    /**
     * Handler to receive the media events from browser.
     *
     * @param endpointIdentity identity of the browser.
     * @param message          sent by brower on media channel.
     */

    @Override
    public void onMessage(EndpointIdentity endpointIdentity, Message message) {
        String mediaEvent;
        int payLoadSize = message.getPayloadSize();
        // The buffer is sized from the reported payload size and filled by repeated read calls.
        byte[] messageBytes = new byte[payLoadSize];
        InputStream payload = message.getPayload();
        try {
            int offset = 0;
            while (offset < payLoadSize) {
                int count = payload.read(messageBytes, offset, payLoadSize - offset);
                if (count < 0) {
                    throw new IOException("payload ended before reported size");
                }
                offset += count;
            }
            // The bytes are decoded with the platform default charset.
            mediaEvent = new String(messageBytes);
            kcLogger.debug("onMessage", "received mediaEvent %s", mediaEvent);
            // The listener is read from KCSAPI's static slot on every message, so a registration
            // made later still takes effect.
            MediaEventListener listener = KCSAPI.getMediaEventListener();

            // Deserialize string to VideoEventData object
            Gson gson = new Gson();
            // The parsed object is stored in the field and replaced by every message; here it is
            // used only for logging.
            try {
                videoEventData = gson.fromJson(mediaEvent, VideoEventData.class);
                if (videoEventData != null) {
                    kcLogger.info("onMessage", "Received message on media channel",
                            "messageType", videoEventData.getEventType());
                }
            } catch (JsonParseException e) {
                kcLogger.error("onMessage", "unable to parse media event", e);
            }


            if (listener != null) {
                // The listener receives the original JSON string, not the parsed VideoEventData.
                listener.onMessage(mediaEvent);
            } else {
                kcLogger.info("onMessage", "listener is null");

            }

        } catch (IOException e) {
            // A read failure ends processing, so the listener is not called for that message. Gson
            // parse errors are caught and logged above, and the listener is still called.
            kcLogger.error("onMessage", "exception during reading media event", e);
        }
    }


    /**
     * Message handler to handle the fragment messages received from browser.
     *
     * @param endpointIdentity of the browser.
     * @param fragmentId       of the message.
     * @param message          which is sent in fragments.
     * @param isLast           will be set to true if its the last fragment.
     */
    @Override
    public void onMessageFragment(EndpointIdentity endpointIdentity, int fragmentId, Message message,
                                  boolean isLast) {
        // fragmented messages are not handled
        kcLogger.error("onMessageFragment", "Method not implemented");
    }
}
