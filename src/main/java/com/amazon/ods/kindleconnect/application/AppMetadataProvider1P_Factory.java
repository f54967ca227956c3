/*
 * Builds AppMetadataProvider1P for dependency injection: each get() resolves both helper providers
 * and passes the results to the constructor, so every call yields a new instance.
 */
package com.amazon.ods.kindleconnect.application;

import com.amazon.ods.kindleconnect.tv.TVRemoteHelper;
import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;

import javax.inject.Provider;

public final class AppMetadataProvider1P_Factory implements Provider {
    public final Provider accessibilitySettingsHelperProvider;
    public final Provider tvRemoteHelperProvider;

    public AppMetadataProvider1P_Factory(Provider accessibilitySettingsHelperProvider, Provider tvRemoteHelperProvider) {
        this.accessibilitySettingsHelperProvider = accessibilitySettingsHelperProvider;
        this.tvRemoteHelperProvider = tvRemoteHelperProvider;
    }

    @Override
    public final Object get() {
        // The casts throw ClassCastException if a provider returns another type, and the
        // AppMetadataProvider1P constructor rejects a null from either provider.
        return new AppMetadataProvider1P(
                (AccessibilitySettingsHelper) accessibilitySettingsHelperProvider.get(),
                (TVRemoteHelper) tvRemoteHelperProvider.get()
        );
    }
}
