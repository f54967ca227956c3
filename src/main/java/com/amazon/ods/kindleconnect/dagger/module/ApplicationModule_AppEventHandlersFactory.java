/*
 * Builds a fresh list of event handlers on each get() call from seven providers and the module's
 * context. An input-event handler is added in every case. A VoiceView handler is added only when
 * the accessibility helper reports the Logan screen reader. A reboot handler is added only when
 * the app holds the reboot permission and the device reports reboot support. Building the list
 * also starts the voice-view manager's screen reader observing that manager.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import android.content.Context;

import com.amazon.ods.kindleconnect.handlers.inputinject.InputEventHandler;
import com.amazon.ods.kindleconnect.handlers.inputinject.InputInjector;
import com.amazon.ods.kindleconnect.handlers.reboot.RebootEventHandler;
import com.amazon.ods.kindleconnect.handlers.reboot.RebootManager;
import com.amazon.ods.kindleconnect.handlers.voiceview.VoiceViewEventHandler;
import com.amazon.ods.kindleconnect.handlers.voiceview.VoiceViewManager;
import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ApplicationModule_AppEventHandlersFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider inputInjectorProvider;

  public final Provider voiceViewManagerProvider;

  public final Provider rebootManagerProvider;

  public final Provider sessionLoggerProvider;

  public final Provider metricsHelperProvider;

  public final Provider deviceInfoUtilityProvider;

  public final Provider accessibilitySettingsHelperProvider;

  public ApplicationModule_AppEventHandlersFactory(ApplicationModule applicationModule,
      Provider inputInjectorProvider,
      Provider voiceViewManagerProvider,
      Provider rebootManagerProvider,
      Provider sessionLoggerProvider,
      Provider metricsHelperProvider,
      Provider deviceInfoUtilityProvider,
      Provider accessibilitySettingsHelperProvider) {
    this.applicationModule = applicationModule;
    this.inputInjectorProvider = inputInjectorProvider;
    this.voiceViewManagerProvider = voiceViewManagerProvider;
    this.rebootManagerProvider = rebootManagerProvider;
    this.sessionLoggerProvider = sessionLoggerProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
    this.accessibilitySettingsHelperProvider = accessibilitySettingsHelperProvider;
  }

  @Override
  public final Object get() {
    // All seven providers are read before any branch, so each one is resolved even when its
    // handler ends up left out of the list.
    InputInjector inputInjector = (InputInjector) inputInjectorProvider.get();
    VoiceViewManager voiceViewManager = (VoiceViewManager) voiceViewManagerProvider.get();
    RebootManager rebootManager = (RebootManager) rebootManagerProvider.get();
    TarazedSessionLogger sessionLogger = (TarazedSessionLogger) sessionLoggerProvider.get();
    TarazedMetricsHelper metricHelpers = (TarazedMetricsHelper) metricsHelperProvider.get();
    DeviceInfoUtilityAndroid1P deviceInfo = (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get();
    AccessibilitySettingsHelper settingsHelper = (AccessibilitySettingsHelper) accessibilitySettingsHelperProvider.get();
    // Holds one to three handlers, always in the order input, voice view, reboot; for example, a
    // device without the Logan reader but with reboot support and the permission yields [input,
    // reboot].
    ArrayList<Object> handlers = new ArrayList<>();
    handlers.add(new InputEventHandler(inputInjector, sessionLogger, metricHelpers));
    if (settingsHelper.usesLoganScreenReader) {
      handlers.add(new VoiceViewEventHandler(voiceViewManager, sessionLogger));
    }
    // This runs on every get(), whether or not the VoiceView handler was added.
    voiceViewManager.accessibilitySettingsHelper.screenReader.startObserving(voiceViewManager);
    Context context = applicationModule.context;
    // Reboot handling needs the system reboot permission and device support
    if (context.getPackageManager().checkPermission("android.permission.REBOOT", context.getPackageName()) == 0
        && deviceInfo.isRebootSupported()) {
      // The permission test compares against 0, the value of PackageManager.PERMISSION_GRANTED.
      handlers.add(new RebootEventHandler(rebootManager, sessionLogger));
    }
    // Returned as a plain Object, so callers must cast it back to a list.
    return handlers;
  }
}
