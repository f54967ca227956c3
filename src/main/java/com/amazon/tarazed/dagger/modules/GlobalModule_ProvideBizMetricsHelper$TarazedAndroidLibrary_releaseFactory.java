/*
 * Supplies the BizMetricsHelper binding from the session logger, the device info utility and the
 * shared metrics helper; the module's Context is not read. get pulls each dependency from its
 * provider, then checks it with Intrinsics, which throws and names the parameter if a provider
 * returns null.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class GlobalModule_ProvideBizMetricsHelper$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final GlobalModule module;
    public final Provider loggerProvider;
    public final Provider deviceInfoUtilityProvider;
    public final Provider tarazedMetricsHelperProvider;

    public GlobalModule_ProvideBizMetricsHelper$TarazedAndroidLibrary_releaseFactory(GlobalModule module,
            Provider loggerProvider, Provider deviceInfoUtilityProvider, Provider tarazedMetricsHelperProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.tarazedMetricsHelperProvider = tarazedMetricsHelperProvider;
    }

    @Override
    public final Object get() {
        TarazedSessionLogger logger = (TarazedSessionLogger) loggerProvider.get();
        DeviceInfoUtility deviceInfoUtility = (DeviceInfoUtility) deviceInfoUtilityProvider.get();
        TarazedMetricsHelper tarazedMetricsHelper = (TarazedMetricsHelper) tarazedMetricsHelperProvider.get();
        Intrinsics.checkNotNull(logger, "logger");
        Intrinsics.checkNotNull(deviceInfoUtility, "deviceInfoUtility");
        Intrinsics.checkNotNull(tarazedMetricsHelper, "tarazedMetricsHelper");
        // The constructor order differs from the fields: the metrics helper comes second and the
        // device info third.
        return new BizMetricsHelper(logger, tarazedMetricsHelper, deviceInfoUtility);
    }
}
