/*
 * Implements GlobalComponent by handing out objects from public javax.inject Provider fields: each
 * getter calls get() on one field whose name starts with "provide" and casts the result to its
 * return type. A field must be assigned before its getter runs or before another class reads it
 * directly, or the call throws NullPointerException. Other classes read these fields directly, as
 * TarazedDCAPSWorker does with the capabilities client provider, so renaming a field breaks them.
 */
package com.amazon.tarazed.dagger.components;

import androidx.work.WorkManager;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.dagger.modules.GlobalModule;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import javax.inject.Provider;

public final class DaggerGlobalComponent implements GlobalComponent {

    @Override
    public final ArcusHelper getArcusHelper() {
        // The Provider is raw, so a field bound to the wrong type fails with ClassCastException
        // only when this getter runs.
        return (ArcusHelper)this.provideArcusHelperProvider.get();
    }

    @Override
    public final DeviceInfoUtilityAndroid getDeviceInfoUtility() {
        return (DeviceInfoUtilityAndroid)this.provideDeviceInfoUtilityProvider.get();
    }
    
    @Override
    public final DeviceInfoUtilityAndroid getDeviceInfoUtilityAndroid() {
        // Reads a different field from getDeviceInfoUtility, although both return
        // DeviceInfoUtilityAndroid; whether they give the same object depends on what each field
        // holds.
        return (DeviceInfoUtilityAndroid)this.provideDeviceInfoUtilityAndroidProvider.get();
    }

    @Override
    public final TarazedLogger getLogger() {
        return (TarazedLogger)this.provideTarazedLoggerProvider.get();
    }

    @Override
    public final TarazedMetricsHelper getMetricsHelper() {
        return (TarazedMetricsHelper)this.provideTarazedMetricsHelperProvider.get();
    }

    @Override
    public final TarazedSessionLogger getSessionLogger() {
        return (TarazedSessionLogger)this.provideTarazedSessionLoggerProvider.get();
    }

    @Override
    public final TarazedSharedPreferences getSharedPreferences() {
        return (TarazedSharedPreferences)this.provideTarazedSharedPreferencesProvider.get();
    }

    @Override
    public final WorkManager getWorkManager() {
        return (WorkManager)this.provideWorkManagerProvider.get();
    }

    /**
     * Holds the GlobalModule to build from; its private constructor is reached only through the
     * int overload.
     */
    public static final class Builder {
        public GlobalModule globalModule;

        private Builder() {
            super();
        }

        public Builder(int i) {
            this();
        }
    }

    /**
     * No getter in this class reads any field in this group.
     */
    public Provider loggerExternalProvider;
    public Provider libraryHelperProvider;
    public Provider sessionLoggerProvider;
    public Provider secureContextProvider;
    public Provider sharedPreferencesProvider;
    public Provider metricsHelperProvider;
    public Provider loggerProvider;
    public Provider frameDecodeLooperProvider;
    public Provider deviceInfoUtilityProvider;
    public Provider sessionSourceProvider;
    public Provider cachedLoggerExternalProvider;
    public Provider workManagerSingletonProvider;
    public Provider sharedPreferencesManagerProvider;
    public Provider workManagerProvider;
    public Provider contextProvider;
    public Provider arcusHelperProvider;
    public Provider deviceCapabilitiesClientProvider;
    public Provider receiverConfigsProvider;

    // The bindings that GlobalInjector wires, under its names.
    public Provider provideDefaultDispatcherProvider;
    public Provider provideMainCoroutineScopeProvider;
    public Provider provideTarazedSessionLoggerProvider;
    public Provider provideDeviceInfoUtilityProvider;
    public Provider provideTarazedSharedPreferencesProvider;
    public Provider provideTarazedMetricsHelperProvider;
    public Provider provideTarazedLoggerProvider;
    public Provider provideBizMetricsHelperProvider;
    public Provider provideDeviceInfoUtilityAndroidProvider;
    public Provider provideTarazedSessionNotifierProvider;
    public Provider provideViewGroupManagerProvider;
    public Provider provideTVIndicatorManagerProvider;
    public Provider provideSessionClientCacheProvider;
    public Provider provideWorkManagerProvider;
    public Provider provideRemoteConfigurationManagerProvider;
    public Provider provideArcusHelperProvider;
    /**
     * Has no getter here; TarazedDCAPSWorker calls get() on it directly and casts the result.
     */
    public Provider provideTarazedDeviceCapabilitiesClientProvider;
    public Provider notificationMessageHandlerProvider;
}
