/*
 * Builds NotificationMessageHandler objects for dependency injection. It keeps three providers
 * and, on each get(), takes a device-info utility, a session logger and a metrics helper from them
 * and passes them to the handler's constructor.
 */
package com.amazon.tarazed.notification;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import javax.inject.Provider;

public final class NotificationMessageHandler_Factory implements Provider {
    public final Provider deviceInfoProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;

    public NotificationMessageHandler_Factory(
            Provider deviceInfoProvider,
            Provider loggerProvider,
            Provider metricsHelperProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
    }

    /**
     * Each call asks every provider again and returns a new handler, so nothing is cached here.
     * The constructor takes logger, metrics helper and device info in that order, which differs
     * from the field order.
     */
    @Override
    public final Object get() {
        DeviceInfoUtility deviceInfoUtility = (DeviceInfoUtility) deviceInfoProvider.get();
        TarazedSessionLogger logger = (TarazedSessionLogger) loggerProvider.get();
        TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
        return new NotificationMessageHandler(logger, metricsHelper, deviceInfoUtility);
    }
}
