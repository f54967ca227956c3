package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.ods.kindleconnect.receivers.BroadcastReceiverHelper;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import unnamed.fd;

/**
 * A new BroadcastReceiverHelper is created per call using the module context.
 */
public final class ApplicationModule_ProvideBroadcastReceiverHelperFactory implements fd {
  public final ApplicationModule applicationModule;

  public final fd sessionLoggerProvider;

  public final fd deviceInfoUtilityProvider;

  public final fd metricsHelperProvider;

  public ApplicationModule_ProvideBroadcastReceiverHelperFactory(
      ApplicationModule applicationModule, fd sessionLoggerProvider,
      fd deviceInfoUtilityProvider,
      fd metricsHelperProvider) {
    this.applicationModule = applicationModule;
    this.sessionLoggerProvider = sessionLoggerProvider;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
    this.metricsHelperProvider = metricsHelperProvider;
  }

  @Override
  public final Object get() {
    TarazedSessionLogger sessionLogger = (TarazedSessionLogger) sessionLoggerProvider.get();
    DeviceInfoUtilityAndroid1P deviceInfoUtility = (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get();
    TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
    return new BroadcastReceiverHelper(applicationModule.context, deviceInfoUtility, sessionLogger, metricsHelper);
  }
}
