package com.amazon.tarazed.utility;

import android.content.Context;

import com.amazon.tarazed.notification.client.model.NotificationPlatform;

/**
 * Device info utility for basic Android
 */
public final class DeviceInfoUtilityAndroid3P extends DeviceInfoUtilityAndroid {
    public final String variant;
    public final NotificationPlatform notificationPlatform;
    public final String softwareVersion;
    public final boolean isSupported;

    @Override
    public boolean isAutomotive() {
        return false;
    }

    @Override
    public boolean isEmulator() {
        return false;
    }

    @Override
    public boolean isFireTv() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return isSupported;
    }

    @Override
    public String getVariant() {
        return variant;
    }

    @Override
    public boolean isKindle() {
        return false;
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public boolean isWearable() {
        return false;
    }

    @Override
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    @Override
    public boolean isAosp() {
        return true;
    }

    /**
     * A third-party app draws its overlays as application overlays, which need the user's
     * permission to draw over other apps.
     */
    @Override
    public boolean canUseSystemWindows() {
        return true;
    }

    @Override
    public boolean shouldUseApplicationOverlay() {
        return true;
    }

    @Override
    public boolean shouldUseCustomWindowType() {
        return false;
    }

    @Override
    public NotificationPlatform getNotificationPlatform() {
        return notificationPlatform;
    }

    /**
     * Plain Android build: every form-factor check returns false, the software version is
     * reported as Unknown, notifications use FCM, and the device is always supported.
     */
    public DeviceInfoUtilityAndroid3P(Context context) {
        super(context);
        variant = "3P";
        notificationPlatform = NotificationPlatform.FCM;
        softwareVersion = "Unknown";
        isSupported = true;
    }
}
