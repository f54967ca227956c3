/*
 * Builds a new set of app-opened detectors on each get() call after resolving nine dependencies
 * from providers. A photos-app detector is always added. A password-field detector is added only
 * when the device is not reported as AOSP. Both detectors get the same arguments in the same
 * order, so within one call they share the module's context, the Handler, the coroutine scope and
 * the dispatcher.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import android.os.Handler;

import com.amazon.ods.kindleconnect.detectors.application.PasswordFieldAppOpenedDetector;
import com.amazon.ods.kindleconnect.detectors.application.PhotosAppOpenedDetector;
import com.amazon.ods.kindleconnect.util.LockScreenHelper;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import java.util.HashSet;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

public final class ApplicationModule_AppOpenedDetectorsFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider lockScreenHelperProvider;

  public final Provider handlerProvider;

  public final Provider deviceInfoUtilityProvider;

  public final Provider sessionLoggerProvider;

  public final Provider metricsHelperProvider;

  public final Provider bizMetricsHelperProvider;

  public final Provider notifierProvider;

  public final Provider appStateProvider;

  public final Provider dispatcherProvider;

  public ApplicationModule_AppOpenedDetectorsFactory(ApplicationModule applicationModule,
      Provider lockScreenHelperProvider, Provider handlerProvider,
      Provider deviceInfoUtilityProvider,
      Provider sessionLoggerProvider,
      Provider metricsHelperProvider,
      Provider bizMetricsHelperProvider,
      Provider notifierProvider, Provider appStateProvider,
      Provider dispatcherProvider) {
    this.applicationModule = applicationModule;
    this.lockScreenHelperProvider = lockScreenHelperProvider;
    this.handlerProvider = handlerProvider;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
    this.sessionLoggerProvider = sessionLoggerProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.bizMetricsHelperProvider = bizMetricsHelperProvider;
    this.notifierProvider = notifierProvider;
    this.appStateProvider = appStateProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public final Object get() {
    LockScreenHelper lockScreenHelper = (LockScreenHelper) lockScreenHelperProvider.get();
    Handler handler = (Handler) handlerProvider.get();
    DeviceInfoUtilityAndroid1P deviceInfoUtility = (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get();
    TarazedSessionLogger sessionLogger = (TarazedSessionLogger) sessionLoggerProvider.get();
    TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
    BizMetricsHelper bizMetricsHelper = (BizMetricsHelper) bizMetricsHelperProvider.get();
    TarazedSessionNotifier notifier = (TarazedSessionNotifier) notifierProvider.get();
    // The value from appStateProvider is cast to a CoroutineScope and passed to each detector as
    // its first argument.
    CoroutineScope appState = (CoroutineScope) appStateProvider.get();
    DispatcherProvider dispatcher = (DispatcherProvider) dispatcherProvider.get();
    // The set ends up with one detector on AOSP devices and up to two on other devices, and it
    // keeps no order between them.
    HashSet<Object> detectors = new HashSet<>();
    detectors.add(new PhotosAppOpenedDetector(appState, applicationModule.context, handler, lockScreenHelper,
        dispatcher, sessionLogger, bizMetricsHelper, metricsHelper, notifier, deviceInfoUtility));
    // For example, a non-AOSP tablet gets both detectors, while an AOSP device gets only the
    // photos detector.
    if (!deviceInfoUtility.isAosp()) {
      detectors.add(new PasswordFieldAppOpenedDetector(appState, applicationModule.context, handler, lockScreenHelper,
          dispatcher, sessionLogger, bizMetricsHelper, metricsHelper, notifier, deviceInfoUtility));
    }
    // Returned as a plain Object, so callers must cast it back to a set.
    return detectors;
  }
}
