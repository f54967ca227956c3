/*
 * Detects when a photos app is opened during a session and shows a warning dialog that lets the
 * user keep sharing or pause. The set of watched packages is chosen once in the constructor from
 * the device info. The base AppOpenedDetector receives the shared dependencies. onAppOpened passes
 * this detector to the dialog so a decline can clear the detector's appOpenReported flag. Screen
 * lock is always reported as false and the app is always reported as in the foreground.
 */
package com.amazon.ods.kindleconnect.detectors.application;

import android.content.Context;
import android.os.Handler;

import com.amazon.ods.kindleconnect.util.LockScreenHelper;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class PhotosAppOpenedDetector extends AppOpenedDetector {
    public final boolean isAppInForeground;
    public final Set allowedPackageNames;
    public final DeviceInfoUtilityAndroid1P deviceInfo;
    public final TarazedSessionNotifier sessionNotifier;
    public final CoroutineScope coroutineScope;
    public final DispatcherProvider dispatchers;

    static {
        new PhotosAppOpenedDetector.Companion(0);
    }

    public PhotosAppOpenedDetector(CoroutineScope coroutineScope,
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
        // Each check rejects a null argument and names the offending parameter in the exception
        // message.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(lockScreenHelper, "lockScreenHelper");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(deviceInfoUtility, "deviceInfoUtility");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        Intrinsics.checkNotNullParameter(bizMetricsHelper, "bizMetricsHelper");
        Intrinsics.checkNotNullParameter(sessionNotifier, "sessionNotifier");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        // These four dependencies are kept here because onAppOpened passes them on to every dialog
        // it creates.
        this.deviceInfo = deviceInfoUtility;
        this.sessionNotifier = sessionNotifier;
        this.coroutineScope = coroutineScope;
        this.dispatchers = dispatchers;
        // isKindle() selects a set of two package names. Otherwise isSupported() picks a single
        // package, one name when true and another when false, so the set holds either two entries
        // or one.
        if (deviceInfoUtility.isKindle()) {
            String[] packageNames = new String[]{"com.google.android.apps.photos", "com.amazon.clouddrive.photos"};
            this.allowedPackageNames = SetsKt.setOf(packageNames);
        } else {
            this.allowedPackageNames = SetsKt.setOf(deviceInfoUtility.isSupported() ? "com.amazon.photos" : "com.amazon.bueller.photos");
        }
        // Set once in the constructor and never changed afterwards, so isAppInForeground always
        // returns true.
        this.isAppInForeground = true;
    }

    @Override
    public Set getAllowedPackages() {
        return this.allowedPackageNames;
    }

    @Override
    public boolean isScreenLocked() {
        // Always false, unlike the password-field detector, whose isScreenLocked returns true.
        return false;
    }

    @Override
    public boolean isAppInForeground() {
        return this.isAppInForeground;
    }

    @Override
    public void onAppOpened() {
        // A new dialog is built on every call. It is handed this detector so that declining or
        // timing out can clear the detector's appOpenReported flag.
        PhotosAppOpenedDialog photosAppOpenedDialog = new PhotosAppOpenedDialog(this.context, this.deviceInfo, this.sessionNotifier, this.logger, this.metricsHelper, this.bizMetricsHelper, this.coroutineScope, this.dispatchers, this);
        photosAppOpenedDialog.show();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
