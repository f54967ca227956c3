package com.amazon.tarazed.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.tarazed.notification.client.model.NotificationPlatform;

/**
 * Device info for the first-party app, which ships as a system app on Fire OS devices (tablets,
 * Fire TV, automotive) and on AOSP-based devices. Form factors come from the package manager's
 * system features and the build properties.
 */
public final class DeviceInfoUtilityAndroid1P extends DeviceInfoUtilityAndroid {
    private static final String FEATURE_FIRE_TV = "amazon.hardware.fire_tv";

    public DeviceInfoUtilityAndroid1P(Context context) {
        super(context);
    }

    private boolean hasFeature(String feature) {
        return appContext.getPackageManager().hasSystemFeature(feature);
    }

    @Override
    public boolean isAutomotive() {
        return hasFeature(PackageManager.FEATURE_AUTOMOTIVE);
    }

    @Override
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
    }

    @Override
    public boolean isFireTv() {
        return hasFeature(FEATURE_FIRE_TV);
    }

    /**
     * Fire TV uses the drawer UI; the other supported devices the control bar.
     */
    @Override
    public boolean isSupported() {
        return !isFireTv() && !isWearable();
    }

    @Override
    public String getVariant() {
        return "1P";
    }

    /** Fire tablets carry model names beginning with KF. */
    @Override
    public boolean isKindle() {
        return Build.MODEL.startsWith("KF");
    }

    @Override
    public boolean isTablet() {
        return isKindle() || appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Override
    public boolean isWearable() {
        return hasFeature(PackageManager.FEATURE_WATCH);
    }

    /** The app's own version name, from its manifest. */
    @Override
    public String getSoftwareVersion() {
        try {
            return appContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isAosp() {
        return !"Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** As a system app the first-party app may always use system windows. */
    @Override
    public boolean canUseSystemWindows() {
        return true;
    }

    @Override
    public boolean shouldUseApplicationOverlay() {
        return isAosp();
    }

    /** Fire TV shows the session UI in its own window type above the launcher. */
    @Override
    public boolean shouldUseCustomWindowType() {
        return isFireTv();
    }

    public boolean isKeyguardAvailable() {
        return !isFireTv();
    }

    /** Fire OS tablets have their own keyguard service; the others the standard one. */
    public boolean usesStandardKeyguard() {
        return !isKindle();
    }

    public boolean shouldDisableBootReceiver() {
        return isFireTv();
    }

    public boolean isRebootSupported() {
        return !isAutomotive();
    }

    @Override
    public NotificationPlatform getNotificationPlatform() {
        return isAosp() ? NotificationPlatform.S2DM : NotificationPlatform.ADM;
    }
}
