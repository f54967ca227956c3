package com.amazon.ods.kindleconnect.detectors.application;

import android.content.Context;
import java.util.Set;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

/**
 * Dependency provider: every get() resolves each provider again and builds a new AppOpenedDetectorManager; the activity listener provider itself is handed on.
 */
public final class AppOpenedDetectorManager_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider sessionLoggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider appOpenedDetectorsProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatcherProviderProvider;
    public final Provider deviceInfoUtilityProvider;
    public final Provider activityListenerProvider;

    public AppOpenedDetectorManager_Factory(Provider contextProvider, Provider sessionLoggerProvider, Provider metricsHelperProvider, Provider appOpenedDetectorsProvider, Provider coroutineScopeProvider, Provider dispatcherProviderProvider, Provider deviceInfoUtilityProvider, Provider activityListenerProvider) {
        this.contextProvider = contextProvider;
        this.sessionLoggerProvider = sessionLoggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.appOpenedDetectorsProvider = appOpenedDetectorsProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.activityListenerProvider = activityListenerProvider;
    }

    @Override
    public final Object get() {
        return new AppOpenedDetectorManager(
                (Context) contextProvider.get(),
                (TarazedSessionLogger) sessionLoggerProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get(),
                (Set) appOpenedDetectorsProvider.get(),
                (CoroutineScope) coroutineScopeProvider.get(),
                (DispatcherProvider) dispatcherProviderProvider.get(),
                (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get(),
                activityListenerProvider);
    }
}
