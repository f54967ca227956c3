/*
 * Asks a separate log manager service to upload logs by starting it with an implicit intent for
 * the upload action. Nothing is returned to the caller, and failures are only logged.
 */
package com.amazon.ods.kindleconnect.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * Wrapper around log sender service to upload KC logs.
 */
public class LogSender {
    /*
     * The action corresponding to log upload intent
     */
    private static final String UPLOAD_LOGS_INTENT_ACTIONS = "com.amazon.device.logmanager.UPLOAD_LOGS";

    private static final KCLogger kcLogger = new KCLogger("KCAPP.LogSender");

    /**
     * Asks the log manager service to upload the logs captured so far.
     *
     * @param context the android context
     */
    public static void sendLogs(Context context) {
        Intent sendLogIntent = new Intent(UPLOAD_LOGS_INTENT_ACTIONS);
        ComponentName logSenderServiceName = null;
        try {
            // startService returns null when no service matches the action, and an exception also
            // leaves the name null, so both failures end in the warning below.
            logSenderServiceName = context.startService(sendLogIntent);
        } catch (Exception e) {
            kcLogger.error("sendLogs", "error while sending logs", e);
        }
        if (logSenderServiceName == null) {
            kcLogger.warn("sendLogs", "Log sender service not started: [%s]", sendLogIntent.getAction());
        }
    }
}
