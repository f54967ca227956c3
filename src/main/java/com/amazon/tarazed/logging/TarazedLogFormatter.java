package com.amazon.tarazed.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tarazed log formatter. Formats each log record on a single line.
 */
public final class TarazedLogFormatter extends Formatter {
    /**
     * Shared instance; format is synchronized because the static SimpleDateFormat is not thread
     * safe.
     */
    public static final TarazedLogFormatter INSTANCE = new TarazedLogFormatter();

    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US);

    static {
        // Timestamps are written in UTC so that logs from devices in different zones sort the same
        // way.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private TarazedLogFormatter() {
        // Singleton
    }

    /**
     * This function overrides the super's implementation; each of
     * these logging statements is on its own line
     *
     * @param record Record to be formatted according to the Tarazed format
     * @return String representing the log statement.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public synchronized String format(LogRecord record) {
        Intrinsics.checkNotNullParameter(record, "record");
        Date date = new Date(record.getMillis());
        String timestamp = dateFormat.format(date);
        // Newlines become the 0x1C separator so each record stays on one line of the file.
        String message = StringsKt.replace(record.getMessage(), '\n', '\u001c', false);
        String throwableString = "";
        // Append the stack trace after the message, with newlines replaced
        if (record.getThrown() != null) {
            StringWriter stringWriter = new StringWriter();

            try (PrintWriter out = new PrintWriter(stringWriter)) {
                // The leading line break puts the stack trace after the message once it is
                // flattened to separators.
                out.println();
                record.getThrown().printStackTrace(out);
            }
            throwableString = StringsKt.replace(stringWriter.toString(), '\n', '\u001c', false);
        }
        StringBuilder formatted = new StringBuilder();
        // Layout: epoch millis, UTC timestamp, [level], [source class], message, flattened trace,
        // then one newline. A trailing space is written even when there is no trace.
        formatted.append(date.getTime())
                .append(" ")
                .append(timestamp)
                .append(" [")
                .append(record.getLevel())
                .append("] [").append(record.getSourceClassName())
                .append("] ")
                .append(message)
                .append(" ")
                .append(throwableString)
                .append("\n");
        return formatted.toString();
    }
}
