package com.amazon.ods.kindleconnect.handlers.inputinject;

import android.content.Context;

import com.amazon.ods.kindleconnect.tv.TVRemoteHelper;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;
import com.amazon.tarazed.utility.DisplayResolutionHelper;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

/**
 * Dependency provider: every get() builds a new FireOSInputInjector; the virtual remote provider is
 * handed on, not resolved.
 */
public final class FireOSInputInjector_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider tvRemoteHelperProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider virtualRemoteProvider;
    public final Provider deviceInfoUtilityProvider;
    public final Provider coroutineScopeProvider;
    public final Provider displayResolutionHelperProvider;

    public FireOSInputInjector_Factory(Provider contextProvider, Provider tvRemoteHelperProvider, Provider loggerProvider,
            Provider metricsHelperProvider, Provider virtualRemoteProvider, Provider deviceInfoUtilityProvider,
            Provider coroutineScopeProvider, Provider displayResolutionHelperProvider) {
        this.contextProvider = contextProvider;
        this.tvRemoteHelperProvider = tvRemoteHelperProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.virtualRemoteProvider = virtualRemoteProvider;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.displayResolutionHelperProvider = displayResolutionHelperProvider;
    }

    @Override
    public final Object get() {
        return new FireOSInputInjector(
                (Context) contextProvider.get(),
                (TVRemoteHelper) tvRemoteHelperProvider.get(),
                (TarazedSessionLogger) loggerProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get(),
                virtualRemoteProvider,
                (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get(),
                (CoroutineScope) coroutineScopeProvider.get(),
                (DisplayResolutionHelper) displayResolutionHelperProvider.get());
    }
}
