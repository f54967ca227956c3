package com.amazon.ods.kindleconnect.receivers;

import android.content.Context;
import android.content.Intent;

import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import dagger.android.DaggerBroadcastReceiver;

import unnamed.ParamChecks;

/**
 * Initialises session logging once the user unlocks the device.
 */
public final class UserUnlockedReceiver extends DaggerBroadcastReceiver {
    /**
     * The logger used in this class.
     *
     * @see TarazedSessionLogger
     */
    public TarazedSessionLogger sessionLogger;

    /**
     * The metrics helper used for this class.
     *
     * @see TarazedMetricsHelper
     */
    public TarazedMetricsHelper metricsHelper;

    /**
     * The logger provided with app and user session ids.
     *
     * @see TarazedLogger
     */
    public TarazedLogger tarazedLogger;

    /**
     * Runs only once the user unlocks; this is where logging starts for devices that booted in
     * locked mode.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        ParamChecks.checkNotNullParameter(context, "context");
        ParamChecks.checkNotNullParameter(intent, "intent");

        // Injection happens in super.onReceive, so the fields are read only after it.
        super.onReceive(context, intent);
        TarazedSessionLogger sessionLogger = this.sessionLogger;
        if (sessionLogger == null) {
            ParamChecks.throwUninitializedPropertyAccessException("sessionLogger");
            throw null;
        }

        sessionLogger.logInfo("UserUnlockedReceiver", "USER_UNLOCKED intent received");
        TarazedSessionLogger initLogger = this.sessionLogger;
        if (initLogger == null) {
            ParamChecks.throwUninitializedPropertyAccessException("sessionLogger");
            throw null;
        }

        TarazedMetricsHelper metricsHelper = this.metricsHelper;
        if (metricsHelper == null) {
            ParamChecks.throwUninitializedPropertyAccessException("metricsHelper");
            throw null;
        }

        // The session must be set up before the log file is created, matching the BOOT_COMPLETED
        // path.
        initLogger.initSession(metricsHelper);
        TarazedLogger tarazedLogger = this.tarazedLogger;
        if (tarazedLogger == null) {
            ParamChecks.throwUninitializedPropertyAccessException("tarazedLogger");
            throw null;
        }

        tarazedLogger.initLogFile();

    }

    static {
        new Companion(0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
