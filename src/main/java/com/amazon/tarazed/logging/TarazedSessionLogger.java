package com.amazon.tarazed.logging;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DirectBootHelper;

import kotlinx.coroutines.CoroutineScope;

/**
 * Logger shared by the session code. It writes to logcat from the start; the session log file
 * ("tarazed_session.log", the one uploaded with a session's logs) is opened by initSession once
 * credential storage is unlocked.
 */
public final class TarazedSessionLogger extends TarazedBaseLogger {
    private static final String TAG = "TarazedSessionLogger";

    public final Context context;
    public final CoroutineScope scope;
    public final DispatcherProvider dispatcherProvider;
    public TarazedLogFileAppender fileAppender;

    public TarazedSessionLogger(Context context, CoroutineScope scope, DispatcherProvider dispatcherProvider) {
        this.context = context;
        this.scope = scope;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public TarazedLogFileAppender getAppender() {
        return fileAppender;
    }

    /**
     * Opens the session log file; a second call only counts the duplicate.
     */
    public synchronized void initSession(TarazedMetricsHelper metricsHelper) {
        if (DirectBootHelper.isUserLocked(context)) {
            logInfo(TAG, "Credential storage is locked. Delaying session log initialization.");
        } else if (fileAppender == null) {
            fileAppender = new TarazedLogFileAppender(context, "tarazed_session.log", scope, dispatcherProvider);
            logInfo(TAG, "Session log file initialized");
        } else {
            metricsHelper.recordCounter(TAG, "DuplicateLogFileInitialize", 1.0);
        }
    }
}
