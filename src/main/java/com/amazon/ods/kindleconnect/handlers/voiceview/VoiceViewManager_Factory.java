package com.amazon.ods.kindleconnect.handlers.voiceview;

import android.content.Context;

import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;
import com.amazon.tarazed.appevent.AppEventSender;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

/**
 * Dependency provider: every get() resolves each provider again and builds a new VoiceViewManager.
 */
public final class VoiceViewManager_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider deviceInfoUtilityProvider;
    public final Provider sessionNotifierProvider;
    public final Provider accessibilitySettingsHelperProvider;
    public final Provider appEventSenderProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider bizMetricsHelperProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;

    public VoiceViewManager_Factory(Provider contextProvider, Provider deviceInfoUtilityProvider, Provider sessionNotifierProvider, Provider accessibilitySettingsHelperProvider, Provider appEventSenderProvider, Provider loggerProvider, Provider metricsHelperProvider, Provider bizMetricsHelperProvider, Provider coroutineScopeProvider, Provider dispatchersProvider) {
        this.contextProvider = contextProvider;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.sessionNotifierProvider = sessionNotifierProvider;
        this.accessibilitySettingsHelperProvider = accessibilitySettingsHelperProvider;
        this.appEventSenderProvider = appEventSenderProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.bizMetricsHelperProvider = bizMetricsHelperProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public final Object get() {
        return new VoiceViewManager(
                (Context) contextProvider.get(),
                (DeviceInfoUtilityAndroid) deviceInfoUtilityProvider.get(),
                (TarazedSessionNotifier) sessionNotifierProvider.get(),
                (AccessibilitySettingsHelper) accessibilitySettingsHelperProvider.get(),
                (AppEventSender) appEventSenderProvider.get(),
                (TarazedSessionLogger) loggerProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get(),
                (BizMetricsHelper) bizMetricsHelperProvider.get(),
                (CoroutineScope) coroutineScopeProvider.get(),
                (DispatcherProvider) dispatchersProvider.get());
    }
}
