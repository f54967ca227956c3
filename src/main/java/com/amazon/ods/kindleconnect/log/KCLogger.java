package com.amazon.ods.kindleconnect.log;

import android.util.Log;

/**
 * Tagged logger over android.util.Log. Each line names the calling method; a message with
 * placeholders is formatted with String.format (%s, %d), other arguments follow the message as
 * key=value pairs.
 */
public class KCLogger {

    private final String tag;

    public KCLogger(final String tag) {
        this.tag = tag;
    }

    public void debug(final String method, final String message, final Object... args) {
        Log.d(tag, line(method, message, args));
    }

    public void info(final String method, final String message, final Object... args) {
        Log.i(tag, line(method, message, args));
    }

    public void warn(final String method, final String message, final Object... args) {
        Log.w(tag, line(method, message, args));
    }

    public void error(final String method, final String message, final Object... args) {
        Log.e(tag, line(method, message, args));
    }

    public void error(final String method, final String message, final Throwable throwable) {
        Log.e(tag, line(method, message), throwable);
    }

    private static String line(final String method, final String message, final Object... args) {
        if (args.length > 0 && message.contains("%")) {
            return method + ": " + String.format(message, args);
        }
        StringBuilder line = new StringBuilder(method).append(": ").append(message);
        for (int i = 0; i < args.length; i++) {
            line.append(i % 2 == 0 ? " " : "=").append(args[i]);
        }
        return line.toString();
    }
}
