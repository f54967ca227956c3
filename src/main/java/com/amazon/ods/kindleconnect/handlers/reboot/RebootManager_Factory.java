package com.amazon.ods.kindleconnect.handlers.reboot;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

/**
 * Dependency provider: every get() resolves each provider again and builds a new RebootManager.
 */
public final class RebootManager_Factory implements Provider {
    public final Provider loggerProvider;
    public final Provider rebootHelperProvider;
    public final Provider appContextProvider;
    public final Provider deviceInfoUtilityProvider;
    public final Provider sessionNotifierProvider;
    public final Provider metricsHelperProvider;
    public final Provider bizMetricsHelperProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;

    public RebootManager_Factory(Provider loggerProvider, Provider rebootHelperProvider, Provider appContextProvider, Provider deviceInfoUtilityProvider, Provider sessionNotifierProvider, Provider metricsHelperProvider, Provider bizMetricsHelperProvider, Provider coroutineScopeProvider, Provider dispatchersProvider) {
        this.loggerProvider = loggerProvider;
        this.rebootHelperProvider = rebootHelperProvider;
        this.appContextProvider = appContextProvider;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.sessionNotifierProvider = sessionNotifierProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.bizMetricsHelperProvider = bizMetricsHelperProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public final Object get() {
        return new RebootManager(
                (TarazedSessionLogger) loggerProvider.get(),
                (RebootHelper) rebootHelperProvider.get(),
                (Context) appContextProvider.get(),
                (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get(),
                (TarazedSessionNotifier) sessionNotifierProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get(),
                (BizMetricsHelper) bizMetricsHelperProvider.get(),
                (CoroutineScope) coroutineScopeProvider.get(),
                (DispatcherProvider) dispatchersProvider.get());
    }
}
