/*
 * Narrows the DeviceInfoUtilityAndroid from its provider to DeviceInfoUtilityAndroid1P and returns
 * that same object rather than a new one.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDeviceInfoUtility1PFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider deviceInfoUtilityProvider;

  public ApplicationModule_ProvideDeviceInfoUtility1PFactory(
      ApplicationModule applicationModule,
      Provider deviceInfoUtilityProvider) {
    this.applicationModule = applicationModule;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
  }

  @Override
  public final Object get() {
    DeviceInfoUtilityAndroid deviceInfoUtilityAndroid = (DeviceInfoUtilityAndroid) deviceInfoUtilityProvider.get();
    // An object that is not a DeviceInfoUtilityAndroid1P throws ClassCastException here; a null
    // passes the cast and is then rejected by Preconditions with a NullPointerException.
    DeviceInfoUtilityAndroid1P deviceInfoUtility1P = (DeviceInfoUtilityAndroid1P) deviceInfoUtilityAndroid;
    Preconditions.checkNotNull(deviceInfoUtility1P, "Cannot return null from a non-@Nullable @Provides method");
    return deviceInfoUtility1P;
  }
}
