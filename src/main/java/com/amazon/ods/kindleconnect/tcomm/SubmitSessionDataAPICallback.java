/*
 * Delivers the raw response of the submit session data call to a Handler as the obj field of a new
 * Message. When no handler was supplied, the result is dropped and only logged.
 */
package com.amazon.ods.kindleconnect.tcomm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * This is a callback for submitSessionData API.<br>
 * Add any additional requirement for action after API call here only.
 */

public class SubmitSessionDataAPICallback implements CallBack<Object> {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.SubmitSessionDataAPICallback");

    @Override
    public void pass(Context context, Object t, Handler handler) {
        if (handler != null) {
            Message message = new Message();
            message.obj = t;
            // handleMessage runs the handler's logic directly on the calling thread instead of
            // posting to its looper.
            handler.handleMessage(message);
        } else {
            kcLogger.error("pass", "No handler was specified , done with the message");
        }
    }

    @Override
    public void fail() {
        kcLogger.error("SubmitSessionDataAPICallback.fail", "Failed operation.");
    }

    @Override
    public Class<Object> getType() {
        // Returning Object.class makes ServiceApiResponseHandler skip JSON parsing and pass the
        // response text as is.
        return Object.class;
    }
}
