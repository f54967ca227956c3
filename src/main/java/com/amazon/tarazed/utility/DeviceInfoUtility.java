package com.amazon.tarazed.utility;

/**
 * Describes the current device and app build so callers can branch on form factor and platform.
 */
public interface DeviceInfoUtility {
    /**
     * @return Package name of application
     */
    String getPackageName();

    boolean isAutomotive();

    boolean isEmulator();

    boolean isFireTv();

    /**
     * @return Platform name
     */
    String getPlatformName();

    boolean isSupported();

    String getVariant();

    boolean isKindle();

    boolean isTablet();

    boolean isWearable();

    String getSoftwareVersion();

    /**
     * @return true when the device runs plain Android rather than Fire OS
     */
    boolean isAosp();

    /**
     * @return true when the app may show windows above other apps
     */
    boolean canUseSystemWindows();

    boolean shouldUseApplicationOverlay();

    boolean shouldUseCustomWindowType();
}
