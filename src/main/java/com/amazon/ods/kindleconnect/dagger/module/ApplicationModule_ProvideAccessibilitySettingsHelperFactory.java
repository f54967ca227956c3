/*
 * Picks the screen reader that a new AccessibilitySettingsHelper wraps. On a non-AOSP device where
 * the Logan package has an accepted version code and the app holds Logan's write-preferences
 * permission, the helper gets a LoganScreenReader and the flag true. In every other case it gets
 * an AndroidScreenReader and the flag false.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;
import com.amazon.ods.kindleconnect.util.accessibility.AndroidScreenReader;
import com.amazon.ods.kindleconnect.util.accessibility.LoganScreenReader;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAccessibilitySettingsHelperFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider sessionLoggerProvider;

  public final Provider metricsHelperProvider;

  public final Provider deviceInfoUtilityProvider;

  public ApplicationModule_ProvideAccessibilitySettingsHelperFactory(
      ApplicationModule applicationModule, Provider sessionLoggerProvider,
      Provider metricsHelperProvider,
      Provider deviceInfoUtilityProvider) {
    this.applicationModule = applicationModule;
    this.sessionLoggerProvider = sessionLoggerProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
  }

  @Override
  public final Object get() {
    TarazedSessionLogger sessionLogger = (TarazedSessionLogger) sessionLoggerProvider.get();
    TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
    DeviceInfoUtility deviceInfoUtility = (DeviceInfoUtilityAndroid) deviceInfoUtilityProvider.get();
    Context context = applicationModule.context;
    // A new Handler on the context's main looper is created on each call, and only the Logan
    // reader is given it.
    Handler handler = new Handler(context.getMainLooper());
    if (!deviceInfoUtility.isAosp()) {
      Uri prefsUri = LoganScreenReader.LOGAN_PREFS_URI;
      int versionCode;
      try {
        versionCode = context.getPackageManager().getPackageInfo("com.amazon.logan", 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        // A missing package maps to -1, which is outside every accepted range, so the Android
        // reader is chosen.
        versionCode = -1;
      }
      // Logan is used only in supported versions and when its preferences may be written
      if ((versionCode >= 203070 && versionCode < 204100 || versionCode >= 204120) && context.getPackageManager()
          .checkPermission("com.amazon.logan.provider.WRITE_PREFS", context.getPackageName()) == 0) {
        // Reached only when the version code is in [203070, 204100) or is at least 204120 and the
        // permission check returned 0 (granted); for example, 204110 fails the range and falls
        // through to the Android reader.
        return new AccessibilitySettingsHelper(new LoganScreenReader(context, handler, sessionLogger, metricsHelper), true);
      }
    }
    // AOSP devices also end here, and the Logan package is never looked up for them.
    return new AccessibilitySettingsHelper(new AndroidScreenReader(sessionLogger, context), false);
  }
}
