/*
 * Picks one keyguard listener implementation per get() call, based on the device type. Fire TV
 * gets a listener built with only the session logger. Other non-AOSP devices get a tablet listener
 * built with the context, logger, metrics helper, coroutine scope and dispatcher. AOSP devices get
 * whatever the AOSP listener factory provides. The Fire TV check runs first, so a device that
 * reports both Fire TV and AOSP takes the Fire TV branch.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardListener;
import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardListenerAOSP_Factory;
import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardListenerFireTV;
import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardListenerTablet;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationModule_KeyguardListenerFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider sessionLoggerProvider;

  public final Provider metricsHelperProvider;

  public final Provider deviceInfoUtilityProvider;

  /**
   * Declared as a Provider, but the constructor accepts only a KeyguardListenerAOSP_Factory, so
   * this field always holds that factory.
   */
  public final Provider aospListenerFactory;

  public final Provider appStateProvider;

  public final Provider dispatcherProvider;

  public ApplicationModule_KeyguardListenerFactory(ApplicationModule applicationModule,
      Provider sessionLoggerProvider,
      Provider metricsHelperProvider,
      Provider deviceInfoUtilityProvider,
      KeyguardListenerAOSP_Factory aospListenerFactory, Provider appStateProvider,
      Provider dispatcherProvider) {
    this.applicationModule = applicationModule;
    this.sessionLoggerProvider = sessionLoggerProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
    this.aospListenerFactory = aospListenerFactory;
    this.appStateProvider = appStateProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public final Object get() {
    // All five providers are resolved before the branch, so the metrics helper, scope and
    // dispatcher are fetched even on Fire TV, whose listener does not take them.
    TarazedSessionLogger sessionLogger = (TarazedSessionLogger) sessionLoggerProvider.get();
    TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
    DeviceInfoUtilityAndroid1P deviceInfoUtility = (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get();
    CoroutineScope appState = (CoroutineScope) appStateProvider.get();
    DispatcherProvider dispatcher = (DispatcherProvider) dispatcherProvider.get();
    Object listener;
    if (deviceInfoUtility.isFireTv()) {
      listener = new KeyguardListenerFireTV(sessionLogger);
    } else if (!deviceInfoUtility.isAosp()) {
      listener = new KeyguardListenerTablet(applicationModule.context, sessionLogger, metricsHelper, appState, dispatcher);
    } else {
      listener = (KeyguardListener) aospListenerFactory.get();
    }
    // Only the AOSP branch can produce null here, because the other two branches construct new
    // objects; a null from that factory throws a NullPointerException.
    Preconditions.checkNotNull(listener, "Cannot return null from a non-@Nullable @Provides method");
    return listener;
  }
}
