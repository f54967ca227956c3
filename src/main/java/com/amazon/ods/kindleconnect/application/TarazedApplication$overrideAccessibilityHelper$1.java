/*
 * Adapts the app's accessibility settings to the AccessibilityManager interface: accessibility
 * counts as enabled exactly when the settings helper's screen reader is enabled.
 */
package com.amazon.ods.kindleconnect.application;

import android.content.Context;

import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;
import com.amazon.tarazed.utility.AccessibilityManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * AccessibilityManager that reports the accessibility state from the app's accessibility settings.
 */
public final class TarazedApplication$overrideAccessibilityHelper$1
        implements AccessibilityManager {
    public final AccessibilitySettingsHelper accessibilitySettingsHelper;

    public TarazedApplication$overrideAccessibilityHelper$1(AccessibilitySettingsHelper accessibilitySettingsHelper) {
        this.accessibilitySettingsHelper = accessibilitySettingsHelper;
    }

    @Override
    public final boolean isAccessibilityEnabled(Context context) {
        // The context must be non-null but is otherwise unused; the answer depends only on the
        // helper given at construction.
        Intrinsics.checkParameterIsNotNull(context, "context");
        return this.accessibilitySettingsHelper.screenReader.isEnabled();
    }
}
