/*
 * Logs the exception that a dying thread reports at error level and does nothing else, so the
 * thread still ends.
 */
package com.amazon.ods.kindleconnect.tcomm;

import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * This will be subscribed as the default uncaught exception handler.<br>
 * Or any thread which wants to report the exception they are dying with.
 */

public class LogThreadUnCaughtException implements Thread.UncaughtExceptionHandler {


    private static final KCLogger kcLogger = new KCLogger("KCAPP.LogThreadUnCaughtException");

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The thread argument is not logged; only the throwable reaches the log.
        kcLogger.error("uncaughtException", "Thread reporting uncaught exception", ex);
    }
}
