/*
 * Forwards connect-device responses to a Handler by queuing a Message whose obj is the response. A
 * missing handler and a failed call are only logged.
 */
package com.amazon.ods.kindleconnect.tcomm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.tcomm.data.ConnectDeviceResponseData;

public class ConnectDeviceAPICallback implements CallBack<ConnectDeviceResponseData> {

    private static final KCLogger kcLogger =
            new KCLogger("KCAPP.ConnectDeviceAPICallback");

    @Override
    public void pass(final Context context,
                     final ConnectDeviceResponseData t,
                     final Handler handler) {
        final Message message = new Message();
        message.obj = t;
        // t.toString() runs before the handler check, so a null response throws
        // NullPointerException here.
        kcLogger.debug("pass", "sending message to handler for ", "data", t.toString());

        if (handler != null) {
            // sendMessage queues the message for the handler's own thread, whereas
            // CallInfoAPIcallback calls handleMessage directly.
            handler.sendMessage(message);
        } else {
            kcLogger.debug(
                    "handleMessage",
                    "Dropping the connect device API response , since handler waas null",
                    "handler",
                    handler);
        }
    }

    @Override
    public void fail() {
        kcLogger.error("fail", "Eror while calling ConnectDevice API");
    }

    @Override
    public Class<ConnectDeviceResponseData> getType() {
        return ConnectDeviceResponseData.class;
    }
}
