/*
 * Builds a new RebootHelper on each get() call from the module's context and four provided
 * collaborators: the session logger, metrics helper, app event sender and broadcast receiver
 * helper.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.ods.kindleconnect.handlers.reboot.RebootHelper;
import com.amazon.ods.kindleconnect.receivers.BroadcastReceiverHelper;
import com.amazon.tarazed.appevent.AppEventSender;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceRebootHelperFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider sessionLoggerProvider;

  public final Provider metricsHelperProvider;

  public final Provider appEventSenderProvider;

  public final Provider broadcastReceiverHelperProvider;

  public ApplicationModule_ProvideDeviceRebootHelperFactory(ApplicationModule applicationModule,
      Provider sessionLoggerProvider,
      Provider metricsHelperProvider,
      Provider appEventSenderProvider,
      Provider broadcastReceiverHelperProvider) {
    this.applicationModule = applicationModule;
    this.sessionLoggerProvider = sessionLoggerProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.appEventSenderProvider = appEventSenderProvider;
    this.broadcastReceiverHelperProvider = broadcastReceiverHelperProvider;
  }

  @Override
  public final Object get() {
    TarazedSessionLogger sessionLogger = (TarazedSessionLogger) sessionLoggerProvider.get();
    TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
    AppEventSender appEventSender = (AppEventSender) appEventSenderProvider.get();
    // If this provider is the BroadcastReceiverHelper factory, each RebootHelper gets its own
    // helper, because that factory constructs a new one on every call.
    BroadcastReceiverHelper broadcastReceiverHelper = (BroadcastReceiverHelper) broadcastReceiverHelperProvider.get();
    // None of the provided values is null-checked here; they go straight to the constructor in the
    // order context, logger, metrics helper, sender, receiver helper.
    return new RebootHelper(applicationModule.context, sessionLogger, metricsHelper, appEventSender, broadcastReceiverHelper);
  }
}
