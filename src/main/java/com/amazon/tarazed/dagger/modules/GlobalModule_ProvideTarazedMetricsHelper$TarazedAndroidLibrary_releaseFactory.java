/*
 * Constructs a TarazedMetricsHelper on every get() call from four injected dependencies (a session
 * logger, a device info utility, a shared preferences wrapper and a MinervaClient) plus the
 * Context from the GlobalModule passed in. The providers are resolved one after another, in a
 * fixed order, just before construction. The factory keeps no instance between calls.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.MinervaClient;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import javax.inject.Provider;

public final class GlobalModule_ProvideTarazedMetricsHelper$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final Provider deviceInfoUtilityProvider;
    public final Provider minervaClientProvider;
    public final GlobalModule module;
    public final Provider sessionLoggerProvider;
    public final Provider sharedPreferencesProvider;

    public GlobalModule_ProvideTarazedMetricsHelper$TarazedAndroidLibrary_releaseFactory(
            GlobalModule module,
            Provider sessionLoggerProvider,
            Provider deviceInfoUtilityProvider,
            Provider sharedPreferencesProvider,
            Provider minervaClientProvider
    ) {
        this.module = module;
        this.sessionLoggerProvider = sessionLoggerProvider;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.minervaClientProvider = minervaClientProvider;
    }

    @Override
    public final Object get() {
        // Each cast fixes the type its provider must yield, and a mismatch throws
        // ClassCastException before the helper is built.
        TarazedSessionLogger logger = (TarazedSessionLogger) this.sessionLoggerProvider.get();
        DeviceInfoUtility deviceInfoUtility = (DeviceInfoUtility) this.deviceInfoUtilityProvider.get();
        TarazedSharedPreferences sharedPreferences = (TarazedSharedPreferences) this.sharedPreferencesProvider.get();
        MinervaClient minervaClient = (MinervaClient) this.minervaClientProvider.get();
        // The context goes first, followed by the logger, device info, preferences and client, in
        // that order.
        return new TarazedMetricsHelper(this.module.context, logger, deviceInfoUtility, sharedPreferences, minervaClient);
    }
}
