/*
 * Starts session logging once the user unlocks the device. BootActionsReceiver registers it for
 * USER_UNLOCKED on LOCKED_BOOT_COMPLETED. It logs receipt and runs the same two steps that
 * BootActionsReceiver runs on BOOT_COMPLETED: initialising the session with the metrics helper,
 * then opening the log file. It does not check the intent's action, so any broadcast delivered to
 * it runs these steps.
 */
package com.amazon.ods.kindleconnect.receivers;

import android.content.Context;
import android.content.Intent;

import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import dagger.android.DaggerBroadcastReceiver;

import kotlin.jvm.internal.Intrinsics;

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

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Injection happens here, so it must precede every field read below.
        super.onReceive(context, intent);
        TarazedSessionLogger sessionLogger = this.sessionLogger;
        // An unset injected field throws UninitializedPropertyAccessException naming that field,
        // instead of a bare NullPointerException.
        if (sessionLogger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionLogger");
            throw null;
        }

        sessionLogger.logInfo("UserUnlockedReceiver", "USER_UNLOCKED intent received");
        TarazedSessionLogger initLogger = this.sessionLogger;
        if (initLogger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessionLogger");
            throw null;
        }

        // Checked before initSession, so a missing metrics helper stops the receiver before any
        // initialisation happens.
        TarazedMetricsHelper metricsHelper = this.metricsHelper;
        if (metricsHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("metricsHelper");
            throw null;
        }

        // The session is initialised before the log file is opened, matching the order
        // BootActionsReceiver uses.
        initLogger.initSession(metricsHelper);
        TarazedLogger tarazedLogger = this.tarazedLogger;
        if (tarazedLogger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tarazedLogger");
            throw null;
        }

        // Runs only after initSession returns; if a field check or initSession throws, no log file
        // is opened.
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
