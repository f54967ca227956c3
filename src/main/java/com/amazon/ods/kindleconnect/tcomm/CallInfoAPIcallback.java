/*
 * Delivers call-info responses by wrapping the CallInfoData in a Message and handing it to the
 * supplied Handler. A null handler drops the response with a log line, and a failed call is only
 * logged.
 */
package com.amazon.ods.kindleconnect.tcomm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.tcomm.data.CallInfoData;

public class CallInfoAPIcallback implements CallBack<CallInfoData> {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.CallInfoAPIcallback");

    @Override
    public void pass(Context context, final CallInfoData callInfoData, Handler handler) {
        if (handler != null) {
            Message message = new Message();
            message.obj = callInfoData;
            // handleMessage runs synchronously on the calling thread rather than queuing the
            // message to the handler's looper.
            handler.handleMessage(message);
        } else {
            kcLogger.debug(
                    "handleMessage",
                    "Dropping the Callinfo response as handler was null",
                    "handler",
                    handler);
        }
    }

    @Override
    public void fail() {
        kcLogger.error("fail", "Callinfo api call failed");
    }

    /**
     * Actual call-info data type of extended objects.
     *
     * @return datatype.
     */
    @Override
    public Class<CallInfoData> getType() {
        return CallInfoData.class;
    }
}
