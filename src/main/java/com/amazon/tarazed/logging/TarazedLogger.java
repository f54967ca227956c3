/*
 * Builds a logger that writes to a file through a file appender, which is created at most once per
 * logger. Creation is skipped while the device's credential storage is locked, and it can be
 * retried by calling initLogFile again later. The constructor makes the first attempt. Any call
 * after a successful one is logged and counted as a metric instead of creating a second appender.
 */
package com.amazon.tarazed.logging;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DirectBootHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Android Logger class that implements logging to a file using a {@link TarazedLogFormatter}.
 */
public final class TarazedLogger extends TarazedBaseLogger {

    private static final String TAG = "TarazedLogger";
    private static final String METRICS_DUPLICATE_FILE_INITIALIZED = "DuplicateLogFileInitialize";

    public final Context context;
    public final CoroutineScope scope;
    /**
     * Set to true by the first successful initialization; the atomic getAndSet stops concurrent
     * callers from both creating an appender.
     */
    public final AtomicBoolean initialized;
    public final DispatcherProvider dispatcherProvider;
    public final TarazedMetricsHelper metricsHelper;

    /**
     * Stays null until initLogFile runs while storage is unlocked, so getAppender can return null.
     */
    public TarazedLogFileAppender fileAppender;

    public TarazedLogger(Context context, CoroutineScope scope,
            DispatcherProvider dispatcherProvider,
            TarazedMetricsHelper metricsHelper) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.scope = scope;
        this.dispatcherProvider = dispatcherProvider;
        this.metricsHelper = metricsHelper;
        this.initialized = new AtomicBoolean(false);
        // Every field above must already be set, since initLogFile reads the context, the flag and
        // the metrics helper.
        initLogFile();
    }

    @Override
    public final TarazedLogFileAppender getAppender() {
        return fileAppender;
    }

    public final void initLogFile() {
        // The lock check comes before the flag is touched, so a locked attempt leaves the flag
        // false and a later call can still initialize.
        if (DirectBootHelper.isUserLocked(context)) {
            logInfo(TAG, "Credential storage is locked. Delaying log file initialization.");
        } else if (!initialized.getAndSet(true)) {
            this.fileAppender = new TarazedLogFileAppender(context,
                    "tarazed.log",
                    scope, dispatcherProvider);
            logInfo(TAG, "Log file initialized");
        } else {
            logInfo(TAG, "Log file is already initialized, ignoring");
            // Each repeated call after success sends one counter of 1.0.
            metricsHelper.recordCounter(TAG, METRICS_DUPLICATE_FILE_INITIALIZED, 1.0);
        }
    }

    public static final class Companion {
        private Companion() {
            // Static class
        }
    }
}
