/*
 * Supplies the TarazedDeviceCapabilitiesClient from the session logger, the metrics helper, the
 * shared preferences and the ArcusHelper. get resolves all four from their providers, null-checks
 * each one, and passes them to the constructor in that order. The module's Context is not read,
 * and each call to get builds a new client.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.capabilitiesclient.TarazedDeviceCapabilitiesClient;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class GlobalModule_ProvideTarazedDeviceCapabilitiesClient$TarazedAndroidLibrary_releaseFactory
        implements Provider {
    public final GlobalModule module;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider sharedPreferencesProvider;
    public final Provider arcusHelperProvider;

    public GlobalModule_ProvideTarazedDeviceCapabilitiesClient$TarazedAndroidLibrary_releaseFactory(GlobalModule module,
            Provider loggerProvider, Provider metricsHelperProvider, Provider sharedPreferencesProvider,
            Provider arcusHelperProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.arcusHelperProvider = arcusHelperProvider;
    }

    @Override
    public final Object get() {
        TarazedSessionLogger logger = (TarazedSessionLogger) loggerProvider.get();
        TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
        TarazedSharedPreferences sharedPreferences = (TarazedSharedPreferences) sharedPreferencesProvider.get();
        // Getting the ArcusHelper through its DoubleCheck provider creates it on first use. That
        // runs the Arcus factory, which resolves the TarazedLogger and the metrics helper.
        ArcusHelper arcusHelper = (ArcusHelper) arcusHelperProvider.get();
        Intrinsics.checkNotNull(logger, "logger");
        Intrinsics.checkNotNull(metricsHelper, "metricsHelper");
        // The check message names the constructor parameter tarazedSharedPreferences, so a null
        // preferences object is reported under that name.
        Intrinsics.checkNotNull(sharedPreferences, "tarazedSharedPreferences");
        Intrinsics.checkNotNull(arcusHelper, "arcusHelper");
        return new TarazedDeviceCapabilitiesClient(logger, metricsHelper, sharedPreferences, arcusHelper);
    }
}
