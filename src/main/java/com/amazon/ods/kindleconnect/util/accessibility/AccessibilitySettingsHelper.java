package com.amazon.ods.kindleconnect.util.accessibility;

/**
 * Pairs a screen reader with a flag; both are fixed when it is built.
 */
public final class AccessibilitySettingsHelper {
    public final ScreenReader screenReader;
    public final boolean enabled;

    public AccessibilitySettingsHelper(ScreenReader screenReader, boolean enabled) {
        super();
        this.screenReader = screenReader;
        this.enabled = enabled;
    }
}
