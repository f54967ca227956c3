/*
 * Pauses the screen-sharing session when a settings screen holding a password or authentication
 * field comes to the front. It does this by sending a pause action to the session service. The
 * allowed packages and activity classes are fixed at construction. The overrides below supply
 * these sets and the state flags to the base AppOpenedDetector, which also receives the shared
 * context, logger, metrics helpers, notifier and scope. Its flags are constants, so every read of
 * them gives the same answer for the life of the object.
 */
package com.amazon.ods.kindleconnect.detectors.application;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.amazon.ods.kindleconnect.util.LockScreenHelper;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordFieldAppOpenedDetector extends AppOpenedDetector {
    public final Set allowedPackageNames;
    public final Set allowedClassNames;
    /**
     * These three flags are fixed at true and never reassigned, so isAppInForeground,
     * isScreenLocked and isAppDetectionPaused always report true.
     */
    public final boolean isAppInForeground = true;
    public final boolean isScreenLocked = true;
    public final boolean isAppDetectionPaused = true;
    private static final String TAG = "PWAppOpenedDetector";

    static {
        new PasswordFieldAppOpenedDetector.Companion(0);
    }

    public PasswordFieldAppOpenedDetector(CoroutineScope coroutineScope,
                                          Context context,
                                          Handler handler,
                                          LockScreenHelper lockScreenHelper,
                                          DispatcherProvider dispatchers,
                                          TarazedSessionLogger logger,
                                          BizMetricsHelper bizMetricsHelper,
                                          TarazedMetricsHelper metricsHelper,
                                          TarazedSessionNotifier sessionNotifier,
                                          DeviceInfoUtilityAndroid1P deviceInfoUtility) {
        super(context, lockScreenHelper, handler, logger, metricsHelper, bizMetricsHelper, sessionNotifier, coroutineScope, dispatchers);
        Intrinsics.checkNotNullParameter(context, "context");
        // The first package depends on isWearable(): the wearable settings package when true, the
        // stock settings package otherwise. The second entry is the same in both cases and differs
        // from either choice, so the set always has exactly two members.
        String[] packageNames = new String[]{deviceInfoUtility.isWearable() ? "com.amazon.settings" : "com.android.settings", "com.amazon.h2settingsfortablet"};
        this.allowedPackageNames = SetsKt.setOf(packageNames);
        // Two activity classes are listed, one under each allowed package family.
        // getAllowedClassNames returns this set unchanged.
        String[] classNames = new String[]{"com.amazon.settings.security.LockScreenActivity", "com.amazon.h2settingsfortablet.JoinHouseholdAuthenticationActivity"};
        this.allowedClassNames = SetsKt.setOf(classNames);
    }

    @Override
    public Set getAllowedClassNames() {
        return this.allowedClassNames;
    }

    @Override
    public Set getAllowedPackages() {
        return this.allowedPackageNames;
    }

    @Override
    public boolean isScreenLocked() {
        return this.isScreenLocked;
    }

    @Override
    public boolean isAppInForeground() {
        return this.isAppInForeground;
    }

    @Override
    public boolean isAppDetectionPaused() {
        return this.isAppDetectionPaused;
    }

    @Override
    public void onAppOpened() {
        // Logs the detection, then starts the session service with the PAUSE_SESSION action. The
        // service performs the pause, so this method returns as soon as the intent is handed off.
        this.logger.logError(TAG, "Detected activity with password field, pausing session");
        Context context = this.context;
        Intent pauseIntent = new Intent(context, TarazedSessionAndroidService.class);
        pauseIntent.setAction("com.amazon.tarazed.PAUSE_SESSION");
        context.startService(pauseIntent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
