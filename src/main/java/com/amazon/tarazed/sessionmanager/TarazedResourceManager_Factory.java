package com.amazon.tarazed.sessionmanager;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.capabilitiesclient.TarazedDeviceCapabilitiesClient;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.rotation.android.DisplayRotationListener;
import com.amazon.tarazed.signaling.TarazedEventDispatcher;
import com.amazon.tarazed.signaling.TarazedIoTManager;
import com.amazon.tarazed.ui.ViewGroupManager;
import com.amazon.tarazed.ui.manager.TarazedUIManagerFactory;
import com.amazon.tarazed.ui.tv.MoveTVUIHandler;
import com.amazon.tarazed.utility.BrowserPresenceDetector;
import com.amazon.tarazed.utility.DeviceInfoUtility;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

/**
 * Builds a new TarazedResourceManager from its seventeen providers on every get().
 */
public final class TarazedResourceManager_Factory implements Provider {
    public final Provider sessionLoggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider bizMetricsHelperProvider;
    public final Provider sessionNotifierProvider;
    public final Provider deviceInfoUtilityProvider;
    public final Provider eventDispatcherProvider;
    public final Provider iotManagerProvider;
    public final Provider displayRotationListenerProvider;
    public final Provider viewGroupManagerProvider;
    public final Provider moveTVUIHandlerProvider;
    public final Provider uiManagerFactoryProvider;
    public final Provider arcusHelperProvider;
    public final Provider sharedPreferencesProvider;
    public final Provider dispatcherProviderProvider;
    public final Provider coroutineScopeProvider;
    public final Provider browserPresenceDetectorProvider;
    public final Provider capabilitiesClientProvider;

    public TarazedResourceManager_Factory(
            Provider sessionLoggerProvider,
            Provider metricsHelperProvider,
            Provider bizMetricsHelperProvider,
            Provider sessionNotifierProvider,
            Provider deviceInfoUtilityProvider,
            Provider eventDispatcherProvider,
            Provider iotManagerProvider,
            Provider displayRotationListenerProvider,
            Provider viewGroupManagerProvider,
            Provider moveTVUIHandlerProvider,
            Provider uiManagerFactoryProvider,
            Provider arcusHelperProvider,
            Provider sharedPreferencesProvider,
            Provider dispatcherProviderProvider,
            Provider coroutineScopeProvider,
            Provider browserPresenceDetectorProvider,
            Provider capabilitiesClientProvider
    ) {
        this.sessionLoggerProvider = sessionLoggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.bizMetricsHelperProvider = bizMetricsHelperProvider;
        this.sessionNotifierProvider = sessionNotifierProvider;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.eventDispatcherProvider = eventDispatcherProvider;
        this.iotManagerProvider = iotManagerProvider;
        this.displayRotationListenerProvider = displayRotationListenerProvider;
        this.viewGroupManagerProvider = viewGroupManagerProvider;
        this.moveTVUIHandlerProvider = moveTVUIHandlerProvider;
        this.uiManagerFactoryProvider = uiManagerFactoryProvider;
        this.arcusHelperProvider = arcusHelperProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.browserPresenceDetectorProvider = browserPresenceDetectorProvider;
        this.capabilitiesClientProvider = capabilitiesClientProvider;
    }

    @Override
    public final Object get() {
        return new TarazedResourceManager(
                (TarazedSessionLogger) this.sessionLoggerProvider.get(),
                (TarazedMetricsHelper) this.metricsHelperProvider.get(),
                (BizMetricsHelper) this.bizMetricsHelperProvider.get(),
                (TarazedSessionNotifier) this.sessionNotifierProvider.get(),
                (DeviceInfoUtility) this.deviceInfoUtilityProvider.get(),
                (TarazedEventDispatcher) this.eventDispatcherProvider.get(),
                (TarazedIoTManager) this.iotManagerProvider.get(),
                (DisplayRotationListener) this.displayRotationListenerProvider.get(),
                (ViewGroupManager) this.viewGroupManagerProvider.get(),
                (MoveTVUIHandler) this.moveTVUIHandlerProvider.get(),
                (TarazedUIManagerFactory) this.uiManagerFactoryProvider.get(),
                (ArcusHelper) this.arcusHelperProvider.get(),
                (TarazedSharedPreferences) this.sharedPreferencesProvider.get(),
                (DispatcherProvider) this.dispatcherProviderProvider.get(),
                (CoroutineScope) this.coroutineScopeProvider.get(),
                (BrowserPresenceDetector) this.browserPresenceDetectorProvider.get(),
                (TarazedDeviceCapabilitiesClient) this.capabilitiesClientProvider.get());
    }
}
