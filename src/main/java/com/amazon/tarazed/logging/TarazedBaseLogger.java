package com.amazon.tarazed.logging;

import android.util.Log;

import com.amazon.tarazed.TarazedBuildConfig;

import java.util.logging.Level;

import kotlin.jvm.internal.Intrinsics;

/**
 * Abstract class used for Tarazed logging.
 */
public abstract class TarazedBaseLogger {

    /**
     * Provides the TarazedLogFileAppender to be used for logging.
     * Can be null.
     *
     * @return The TarazedLogFileAppender used by this logger.
     */
    public abstract TarazedLogFileAppender getAppender();

    /**
     * DEBUG-level log call; nothing is written to the log in this build.
     * @param tag The TAG for the log line.
     * @param msg The message to be logged.
     */
    public static void logDebug(String tag, String msg) {
        // Both arguments are null-checked even though nothing is written, so a null tag or message
        // fails here just as it would at INFO level.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        // This only touches the build config singleton; no output is produced, so callers must not
        // rely on debug lines appearing anywhere.
        TarazedBuildConfig.INSTANCE.getClass();
    }

    /**
     * Logs a line at the INFO level.
     * @param tag The TAG for the log line.
     * @param msg The message to be logged.
     */
    public final void logInfo(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Logcat is written before the appender is looked up, so a line reaches logcat even when
        // no file appender is configured.
        Log.i(tag, msg);
        // getAppender may return null; the file write is then skipped and only logcat receives the
        // line.
        TarazedLogFileAppender appender = getAppender();
        if (appender != null) {
            Level INFO = Level.INFO;
            Intrinsics.checkNotNullExpressionValue(INFO, "INFO");
            appender.appendLog(INFO, tag, msg, null);
        }
    }

    /**
     * Logs a line at the WARNING level.
     * @param tag The TAG for the log line.
     * @param msg The message to be logged.
     */
    public final void logWarning(String tag, String msg) {
        // Only msg is checked here; tag is passed through unchecked, unlike logInfo.
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.w(tag, msg);
        TarazedLogFileAppender appender = getAppender();
        if (appender != null) {
            Level WARNING = Level.WARNING;
            Intrinsics.checkNotNullExpressionValue(WARNING, "WARNING");
            appender.appendLog(WARNING, tag, msg, null);
        }
    }

    /**
     * Logs a line at the WARNING level.
     * @param tag The TAG for the log line.
     * @param msg The message to be logged.
     * @param ex The exception to be logged.
     */
    public final void logWarningWithException(String tag, String msg, Exception ex) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.w(tag, msg, ex);
        TarazedLogFileAppender appender = getAppender();
        if (appender != null) {
            Level WARNING = Level.WARNING;
            Intrinsics.checkNotNullExpressionValue(WARNING, "WARNING");
            appender.appendLog(WARNING, tag, msg, ex);
        }
    }

    /**
     * Logs a line at the ERROR level.
     * @param tag The TAG for the log line.
     * @param msg The message to be logged.
     */
    public final void logError(String tag, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Log.e(tag, msg);
        TarazedLogFileAppender appender = getAppender();
        if (appender != null) {
            // Android ERROR maps to java.util.logging SEVERE for the file appender.
            Level SEVERE = Level.SEVERE;
            Intrinsics.checkNotNullExpressionValue(SEVERE, "SEVERE");
            appender.appendLog(SEVERE, tag, msg, null);
        }
    }

    /**
     * Logs a line at the ERROR level.
     * @param tag The TAG for the log line.
     * @param msg The message to be logged.
     * @param tr The throwable to be logged.
     */
    public final void logErrorWithCause(String tag, String msg, Throwable tr) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // The throwable is required here, whereas logWarningWithException passes its exception
        // through unchecked.
        Intrinsics.checkNotNullParameter(tr, "tr");
        Log.e(tag, msg, tr);
        TarazedLogFileAppender appender = getAppender();
        if (appender != null) {
            Level SEVERE = Level.SEVERE;
            Intrinsics.checkNotNullExpressionValue(SEVERE, "SEVERE");
            appender.appendLog(SEVERE, tag, msg, tr);
        }
    }

    /**
     * TRACE-level log call; nothing is written to the log in this build.
     * @param msg The message to be logged.
     */
    public static void logTrace(String tag, String msg) {
        // As with logDebug, the message is validated but never emitted.
        Intrinsics.checkNotNullParameter(msg, "msg");
        TarazedBuildConfig.INSTANCE.getClass();
    }
}
