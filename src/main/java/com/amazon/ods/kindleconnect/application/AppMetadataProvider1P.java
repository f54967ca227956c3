/*
 * Holds the accessibility settings helper and the TV remote helper that the app supplies as its
 * AppMetadataProvider. The constructor rejects a null for either argument before storing them in
 * public final fields, so a constructed instance never holds a null helper.
 */
package com.amazon.ods.kindleconnect.application;

import com.amazon.ods.kindleconnect.tv.TVRemoteHelper;
import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;
import com.amazon.tarazed.registry.component.AppMetadataProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * App metadata provider backed by the accessibility settings and TV remote helpers.
 */
public final class AppMetadataProvider1P implements AppMetadataProvider {
    public final AccessibilitySettingsHelper accessibilitySettingsHelper;
    public final TVRemoteHelper tvRemoteHelper;

    public AppMetadataProvider1P(
               AccessibilitySettingsHelper accessibilitySettingsHelper,
               TVRemoteHelper tvRemoteHelper) {
        // Each check names its parameter, so a failure shows which dependency was missing.
        Intrinsics.checkParameterIsNotNull(accessibilitySettingsHelper, "accessibilitySettingsHelper");
        Intrinsics.checkParameterIsNotNull(tvRemoteHelper, "tvRemoteHelper");

        this.accessibilitySettingsHelper = accessibilitySettingsHelper;
        this.tvRemoteHelper = tvRemoteHelper;
    }
}
