package com.amazon.tarazed.dagger.modules;

import androidx.work.WorkManager;

import com.amazon.device.messaging.ADM;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.service.ADMNotificationEngine;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import javax.inject.Provider;

/**
 * Builds the library's notification engine, the ADM one, from the providers on every get().
 */
public final class LibraryModule_ProvideNotificationEngineFactory implements Provider {
    public final LibraryModule module;
    public final Provider admProvider;
    public final Provider preferencesProvider;
    public final Provider loggerProvider;
    public final Provider sessionLoggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider deviceInfoProvider;
    public final Provider workManagerProvider;

    public LibraryModule_ProvideNotificationEngineFactory(LibraryModule module, Provider admProvider,
            Provider preferencesProvider, Provider loggerProvider, Provider sessionLoggerProvider,
            Provider metricsHelperProvider, Provider deviceInfoProvider, Provider workManagerProvider) {
        this.module = module;
        this.admProvider = admProvider;
        this.preferencesProvider = preferencesProvider;
        this.loggerProvider = loggerProvider;
        this.sessionLoggerProvider = sessionLoggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.workManagerProvider = workManagerProvider;
    }

    @Override
    public final Object get() {
        return new ADMNotificationEngine((ADM) admProvider.get(),
                (TarazedSharedPreferences) preferencesProvider.get(),
                (TarazedLogger) loggerProvider.get(),
                (TarazedSessionLogger) sessionLoggerProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get(),
                (DeviceInfoUtilityAndroid) deviceInfoProvider.get(),
                (WorkManager) workManagerProvider.get());
    }
}
