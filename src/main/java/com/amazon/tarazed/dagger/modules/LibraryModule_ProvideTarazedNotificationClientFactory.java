/*
 * Builds a TarazedNotificationClient from an ArcusHelper, a TarazedSharedPreferences, a
 * TarazedLogger and a TarazedMetricsHelper. get() resolves the four providers in constructor
 * order, passes the results straight through and creates a new client per call.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.client.TarazedNotificationClient;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import javax.inject.Provider;

public final class LibraryModule_ProvideTarazedNotificationClientFactory implements Provider {
    public final Provider arcusHelperProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final LibraryModule module;
    public final Provider sharedPreferencesProvider;

    /**
     * The providers are accepted in the same order as the client constructor's arguments, which
     * makes the wiring easy to check.
     */
    public LibraryModule_ProvideTarazedNotificationClientFactory(
            LibraryModule module,
            Provider arcusHelperProvider,
            Provider sharedPreferencesProvider,
            Provider loggerProvider,
            Provider metricsHelperProvider
    ) {
        this.module = module;
        this.arcusHelperProvider = arcusHelperProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
    }

    @Override
    public final Object get() {
        ArcusHelper arcusHelper = (ArcusHelper) this.arcusHelperProvider.get();
        TarazedSharedPreferences sharedPreferences = (TarazedSharedPreferences) this.sharedPreferencesProvider.get();
        // Unlike the event dispatcher factory, which casts to TarazedSessionLogger, this one needs
        // a TarazedLogger, so the logger provider must be bound to that type.
        TarazedLogger logger = (TarazedLogger) this.loggerProvider.get();
        TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) this.metricsHelperProvider.get();
        return new TarazedNotificationClient(arcusHelper, sharedPreferences, logger, metricsHelper);
    }
}
