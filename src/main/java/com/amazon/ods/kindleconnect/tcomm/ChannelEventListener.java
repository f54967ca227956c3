/*
 * Receives open and close events for an asynchronously created WebSocket connection and relays
 * them to a WebSocketOpenCloseNotifier as onOpen or onClose. Connection state and closure details
 * are logged before the notifier is called. Without a notifier the event is only logged.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.connection.Connection;
import amazon.communication.connection.ConnectionClosedDetails;

import android.content.Context;

import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * This class is ececuted as result of asynchronous WebSocket connection creation.
 */
public class ChannelEventListener implements Connection.ConnectionListener {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.ChannelEventListener");

    private Context context;
    private WebSocketOpenCloseNotifier callback;

    /**
     * The notifier may be null; both event methods check it before calling it.
     */
    public ChannelEventListener(Context context, WebSocketOpenCloseNotifier cb) {
        this.context = context;
        callback = cb;
    }

    /**
     * Event which will be fired when webSocket is closed. Details indicate the cause of why the web
     * socket is closed and the stack trace if this is due to an exception.
     *
     * @param connection being closed.
     * @param details    with details on Connection closure.
     */
    @Override
    public void onClosed(final Connection connection, final ConnectionClosedDetails details) {
        // Logging comes first so the close code and message are recorded even when no notifier is
        // set.
        kcLogger.debug(
                "onClosed",
                "WebSocket Connection Close Event",
                "connectionState",
                connection.getConnectionState(),
                "detailsCode",
                details.getDetailsCode(),
                "message",
                details.getMessage());
        // The notifier is given no details, only the fact that the socket closed.
        if (callback != null) {
            callback.onClose();
        } else {
            kcLogger.info("onClosed", "callback is nulll");
        }
    }

    /**
     * Event which will be fired when webSocket is successfully opened.
     *
     * @param connection that is opened.
     */
    @Override
    public void onOpened(final Connection connection) {
        kcLogger.info("onOpen",
                "WebSocket" + " connection successful", "connection", connection.toString());
        if (callback != null) {
            callback.onOpen();
        } else {
            kcLogger.info("onOpen", "callback is nulll");
        }
    }
}
