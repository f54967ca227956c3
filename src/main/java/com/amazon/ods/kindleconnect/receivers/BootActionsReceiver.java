package com.amazon.ods.kindleconnect.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.amazon.ods.kindleconnect.util.task.RestoreSettingsTask;
import com.amazon.ods.kindleconnect.util.task.ResumeSessionTask;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;
import com.amazon.tarazed.utility.DirectBootHelper;

import dagger.android.DaggerBroadcastReceiver;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Restores settings and resumes the session after the device boots.
 *
 * On LOCKED_BOOT_COMPLETED a UserUnlockedReceiver is registered, and devices with direct boot
 * support resume the session using the direct boot context. Other devices resume the session on
 * BOOT_COMPLETED. Afterwards the boot receiver is disabled if the device requires it.
 */
public final class BootActionsReceiver extends DaggerBroadcastReceiver {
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
     * Used for BroadcastReceiver management (unlock and boot receiver).
     *
     * @see BroadcastReceiverHelper
     */
    public BroadcastReceiverHelper broadcastReceiverHelper;

    /**
     * Used to determine whether the boot receiver should be disabled.
     *
     * @see DeviceInfoUtilityAndroid1P
     */
    public DeviceInfoUtilityAndroid1P deviceInfoUtility;

    /**
     * Scope in which the resume session task runs.
     *
     * @see CoroutineScope
     */
    public CoroutineScope coroutineScope;

    /**
     * Dispatchers used by the resume session task.
     *
     * @see DispatcherProvider
     */
    public DispatcherProvider dispatcherProvider;

    /**
     * Used for accessing the lateinit sessionLogger.
     *
     * @see TarazedSessionLogger
     */
    public final TarazedSessionLogger getSessionLogger() {
        // Injected fields stay null until the receiver is injected; reading them earlier throws
        // instead of returning null.
        TarazedSessionLogger sessionLogger = this.sessionLogger;
        if (sessionLogger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logger");
            throw null;
        }

        return sessionLogger;
    }

    /**
     * Starts a new ResumeSessionTask for the given context after the given delay.
     *
     * @param context the context used to resume the session
     * @param delay delay in milliseconds
     */
    public final void resumeSession(Context context, long delay) {
        // All three dependencies must be injected before this is called, or it throws.
        TarazedSessionLogger sessionLogger = this.getSessionLogger();
        CoroutineScope coroutineScope = this.coroutineScope;
        if (coroutineScope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
            throw null;
        }

        DispatcherProvider dispatcherProvider = this.dispatcherProvider;
        if (dispatcherProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dispatcherProvider");
            throw null;
        }

        // The delay is passed to the task unchanged; callers use 5000 ms for direct boot and 0 ms
        // otherwise.
        ResumeSessionTask task = new ResumeSessionTask(sessionLogger, coroutineScope, dispatcherProvider, delay);
        task.execute(context);
    }

    /**
     * Dagger injection happens in super.onReceive, so every field read must come after that call.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // Settings are restored on every broadcast this receiver gets, whatever the action.
        super.onReceive(context, intent);

        // Restore settings on every boot broadcast
        new RestoreSettingsTask(getSessionLogger()).execute(context);

        // Setup the UserUnlockedReceiver
        if ("android.intent.action.LOCKED_BOOT_COMPLETED".equals(intent.getAction())) {
            BroadcastReceiverHelper broadcastReceiverHelper = this.broadcastReceiverHelper;
            if (broadcastReceiverHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("broadcastReceiverHelper");
                throw null;
            }

            String message;
            // Registers the unlock receiver at most once; a repeat LOCKED_BOOT_COMPLETED only
            // records a duplicate counter and logs.
            if (broadcastReceiverHelper.userUnlockedReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.USER_UNLOCKED");
                UserUnlockedReceiver receiver = broadcastReceiverHelper.userUnlockedReceiver = new UserUnlockedReceiver();
                // The receiver is registered on the helper's context, not the broadcast context,
                // so it outlives this onReceive.
                broadcastReceiverHelper.context.registerReceiver(receiver, filter);
                message = "User unlocked receiver registered";
            } else {
                broadcastReceiverHelper.metricsHelper.recordCounter("BRHelper", "DuplicateRegisterUserUnlockedReceiver", 1.0);
                message = "User unlocked receiver already registered, ignoring";
            }
            broadcastReceiverHelper.logger.logInfo("BRHelper", message);
        }

        // Initialise session logging when boot completes
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            // Logging sessions and the log file start here only on BOOT_COMPLETED; after
            // LOCKED_BOOT_COMPLETED that is left to the unlock receiver.
            TarazedSessionLogger sessionLogger = this.getSessionLogger();
            TarazedMetricsHelper metricsHelper = this.metricsHelper;
            if (metricsHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("metricsHelper");
                throw null;
            }

            sessionLogger.initSession(metricsHelper);
            TarazedLogger tarazedLogger = this.tarazedLogger;
            if (tarazedLogger == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tarazedLogger");
                throw null;
            }

            tarazedLogger.initLogFile();
        }

        // Check if the device is eligible for direct boot based on storage encryption
        boolean isDirectBootSupported = DirectBootHelper.isStorageEncrypted(context);
        TarazedSessionLogger sessionLogger = this.getSessionLogger();
        sessionLogger.logInfo("BootActionsReceiver", "Intent received: " + intent.getAction());
        sessionLogger = this.getSessionLogger();
        sessionLogger.logInfo("BootActionsReceiver", "Direct boot mode supported: " + isDirectBootSupported);

        // Direct boot handling applies only when it is supported and the boot receiver is kept
        boolean shouldCheckFurther = false;
        // shouldCheckFurther is true only when storage is encrypted and the boot receiver is kept;
        // otherwise the device takes the BOOT_COMPLETED path.
        if (isDirectBootSupported) {
            DeviceInfoUtilityAndroid1P deviceInfoUtility = this.deviceInfoUtility;
            if (deviceInfoUtility == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deviceInfoUtility");
                throw null;
            }
            shouldCheckFurther = !deviceInfoUtility.shouldDisableBootReceiver();
        }
        Context directBootContext;
        // Each boot resumes the session at most once: a direct boot device on
        // LOCKED_BOOT_COMPLETED, any other device on BOOT_COMPLETED.
        if (shouldCheckFurther && "android.intent.action.LOCKED_BOOT_COMPLETED".equals(intent.getAction())) {
            getSessionLogger().logInfo("BootActionsReceiver", "Attempting to resume session for direct boot device");

            // Resume the session using the direct boot context
            TarazedMetricsHelper metricsHelper = this.metricsHelper;
            if (metricsHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("metricsHelper");
                throw null;
            }

            // The direct boot context is used because credential storage is still locked at this
            // point.
            directBootContext = DirectBootHelper.getDirectBootContext(context, metricsHelper);
            // Resumes after 5000 ms on the direct boot path.
            resumeSession(directBootContext, 5000L);

            // Disable the receiver for the post-reboot actions
            BroadcastReceiverHelper broadcastReceiverHelper = this.broadcastReceiverHelper;
            if (broadcastReceiverHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("broadcastReceiverHelper");
                throw null;
            }

            // setComponentEnabledSetting disables the boot receiver and does not kill the app.
            if (broadcastReceiverHelper.shouldDisableBootReceiver) {
                broadcastReceiverHelper.logger.logInfo("BRHelper", "Disabling boot complete receiver for post reboot");
                broadcastReceiverHelper.packageManager.setComponentEnabledSetting(broadcastReceiverHelper.bootReceiverComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } else if (!shouldCheckFurther && "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            getSessionLogger().logInfo("BootActionsReceiver", "Attempting to resume session for non-direct boot device");

            // Attempt to resume a session on boot (for devices without direct boot)
            resumeSession(context, 0L);

            // Disable the receiver for the post-reboot actions
            BroadcastReceiverHelper broadcastReceiverHelper = this.broadcastReceiverHelper;
            if (broadcastReceiverHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("broadcastReceiverHelper");
                throw null;
            }

            if (broadcastReceiverHelper.shouldDisableBootReceiver) {
                broadcastReceiverHelper.logger.logInfo("BRHelper", "Disabling boot complete receiver for post reboot");
                broadcastReceiverHelper.packageManager.setComponentEnabledSetting(broadcastReceiverHelper.bootReceiverComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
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
