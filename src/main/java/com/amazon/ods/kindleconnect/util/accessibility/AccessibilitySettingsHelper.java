package com.amazon.ods.kindleconnect.util.accessibility;

import android.view.accessibility.AccessibilityManager;

/**
 * Pairs a screen reader with a flag telling whether it is the Logan reader; both are fixed when it
 * is built.
 */
public final class AccessibilitySettingsHelper {
    public final ScreenReader screenReader;
    public final boolean usesLoganScreenReader;

    public AccessibilitySettingsHelper(ScreenReader screenReader, boolean usesLoganScreenReader) {
        super();
        this.screenReader = screenReader;
        this.usesLoganScreenReader = usesLoganScreenReader;
    }

    public boolean isAvailable() {
        return screenReader != null;
    }

    public boolean isEnabled() {
        return screenReader.isEnabled();
    }

    public void enableScreenReader() {
        screenReader.enable();
    }

    public void disableScreenReader() {
        screenReader.disable();
    }

    public void removeAccessibilityStateChangeListener(AccessibilityManager.AccessibilityStateChangeListener listener) {
        screenReader.stopObserving(listener);
    }
}
