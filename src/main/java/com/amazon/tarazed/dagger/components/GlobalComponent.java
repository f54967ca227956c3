/*
 * Declares the getters that DaggerLibraryComponent calls on the global graph for Arcus, device
 * info, logging, metrics, preferences and WorkManager objects.
 */
package com.amazon.tarazed.dagger.components;

import androidx.work.WorkManager;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

/**
 * The global graph's provision methods; everything above casts it to DaggerGlobalComponent.
 */
public interface GlobalComponent {
    ArcusHelper getArcusHelper();

    /**
     * Declared with the same return type as getDeviceInfoUtilityAndroid. The library component's
     * DeviceInfoUtility adapter reads provideDeviceInfoUtilityProvider instead of this getter.
     */
    DeviceInfoUtilityAndroid getDeviceInfoUtility();

    DeviceInfoUtilityAndroid getDeviceInfoUtilityAndroid();

    TarazedLogger getLogger();

    TarazedMetricsHelper getMetricsHelper();

    TarazedSessionLogger getSessionLogger();

    TarazedSharedPreferences getSharedPreferences();

    WorkManager getWorkManager();
}
