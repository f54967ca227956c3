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
import unnamed.Provider;

/**
 * Builds a TarazedResourceManager from the seventeen providers, each read once per get call.
 */
public final class TarazedResourceManager_Factory implements Provider {
    public final Provider[] providers;

    public TarazedResourceManager_Factory(Provider sessionLogger, Provider metricsHelper, Provider bizMetricsHelper,
            Provider sessionNotifier, Provider deviceInfoUtility, Provider eventDispatcher, Provider iotManager,
            Provider displayRotationListener, Provider viewGroupManager, Provider moveTVUIHandler,
            Provider uiManagerFactory, Provider arcusHelper, Provider sharedPreferences, Provider dispatcherProvider,
            Provider coroutineScope, Provider browserPresenceDetector, Provider capabilitiesClient) {
        this.providers = new Provider[]{sessionLogger, metricsHelper, bizMetricsHelper, sessionNotifier,
                deviceInfoUtility, eventDispatcher, iotManager, displayRotationListener, viewGroupManager,
                moveTVUIHandler, uiManagerFactory, arcusHelper, sharedPreferences, dispatcherProvider,
                coroutineScope, browserPresenceDetector, capabilitiesClient};
    }

    @Override
    public final Object get() {
        Provider[] p = this.providers;
        return new TarazedResourceManager((TarazedSessionLogger) p[0].get(), (TarazedMetricsHelper) p[1].get(),
                (BizMetricsHelper) p[2].get(), (TarazedSessionNotifier) p[3].get(), (DeviceInfoUtility) p[4].get(),
                (TarazedEventDispatcher) p[5].get(), (TarazedIoTManager) p[6].get(),
                (DisplayRotationListener) p[7].get(), (ViewGroupManager) p[8].get(), (MoveTVUIHandler) p[9].get(),
                (TarazedUIManagerFactory) p[10].get(), (ArcusHelper) p[11].get(),
                (TarazedSharedPreferences) p[12].get(), (DispatcherProvider) p[13].get(),
                (CoroutineScope) p[14].get(), (BrowserPresenceDetector) p[15].get(),
                (TarazedDeviceCapabilitiesClient) p[16].get());
    }
}
