/*
 * Builds a new BroadcastReceiverHelper on each get() call from the module's context plus a session
 * logger, a first-party device-info utility and a metrics helper taken from providers.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.ods.kindleconnect.receivers.BroadcastReceiverHelper;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBroadcastReceiverHelperFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider sessionLoggerProvider;

  public final Provider deviceInfoUtilityProvider;

  public final Provider metricsHelperProvider;

  public ApplicationModule_ProvideBroadcastReceiverHelperFactory(
      ApplicationModule applicationModule, Provider sessionLoggerProvider,
      Provider deviceInfoUtilityProvider,
      Provider metricsHelperProvider) {
    this.applicationModule = applicationModule;
    this.sessionLoggerProvider = sessionLoggerProvider;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public final Object get() {
    TarazedSessionLogger sessionLogger = (TarazedSessionLogger) sessionLoggerProvider.get();
    // The cast requires a DeviceInfoUtilityAndroid1P; a provider that yields any other type throws
    // ClassCastException here.
    DeviceInfoUtilityAndroid1P deviceInfoUtility = (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get();
    TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
    // The constructor takes device info before the logger, which differs from the order in which
    // the providers are read, so arguments must follow the constructor's order and not the field
    // order.
    return new BroadcastReceiverHelper(applicationModule.context, deviceInfoUtility, sessionLogger, metricsHelper);
  }
}
