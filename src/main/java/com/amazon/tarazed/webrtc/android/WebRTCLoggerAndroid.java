/*
 * A java.util.logging Handler that forwards each record to the supplied session logger, using the
 * record's logger name as the tag and its message as the text. SEVERE, WARNING and INFO map to
 * error, warning and info. Every other level, such as FINE or CONFIG, goes to a static trace call.
 * Nothing is buffered, so flush and close do nothing.
 */
package com.amazon.tarazed.webrtc.android;

import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import kotlin.jvm.internal.Intrinsics;

public final class WebRTCLoggerAndroid extends Handler {
    public final TarazedSessionLogger logger;

    static {
        new Companion(0);
    }

    public WebRTCLoggerAndroid(TarazedSessionLogger logger) {
        super();
        this.logger = logger;
    }

    @Override
    public final void publish(LogRecord r) {
        TarazedBaseLogger logger = this.logger;
        // A null record is reported as a warning under this class's own tag instead of throwing.
        if (r == null) {
            logger.logWarning("WebRTCLoggerAndroid", "WebRTC passed a null log record");
            return;
        }
        Level level = r.getLevel();
        // Only the exact SEVERE, WARNING and INFO levels get their own branch; any custom level,
        // even one above SEVERE, falls through to trace.
        if (Intrinsics.areEqual(level, Level.SEVERE)) {
            logger.logError(r.getLoggerName(), r.getMessage());
        } else if (Intrinsics.areEqual(level, Level.WARNING)) {
            logger.logWarning(r.getLoggerName(), r.getMessage());
        } else if (Intrinsics.areEqual(level, Level.INFO)) {
            logger.logInfo(r.getLoggerName(), r.getMessage());
        } else {
            // logTrace is static, so this call goes through TarazedBaseLogger rather than the held
            // session logger.
            TarazedBaseLogger.logTrace(r.getLoggerName(), r.getMessage());
        }
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int marker) {
            this();
        }
    }
}
