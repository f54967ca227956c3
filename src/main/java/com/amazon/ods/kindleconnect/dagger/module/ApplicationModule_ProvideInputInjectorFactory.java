/*
 * Chooses one of two injector providers depending on whether the device reports AOSP, then returns
 * that provider's InputInjector after a null check.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.ods.kindleconnect.handlers.inputinject.InputInjector;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInputInjectorFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider deviceInfoUtilityProvider;

  public final Provider primaryInjectorProvider;

  public final Provider fallbackInjectorProvider;

  public ApplicationModule_ProvideInputInjectorFactory(ApplicationModule applicationModule,
      Provider deviceInfoUtilityProvider,
      Provider primaryInjectorProvider,
      Provider fallbackInjectorProvider) {
    this.applicationModule = applicationModule;
    this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
    this.primaryInjectorProvider = primaryInjectorProvider;
    this.fallbackInjectorProvider = fallbackInjectorProvider;
  }

  @Override
  public final Object get() {
    DeviceInfoUtilityAndroid1P deviceInfoUtility = (DeviceInfoUtilityAndroid1P) deviceInfoUtilityProvider.get();
    // AOSP devices read primaryInjectorProvider and all other devices read
    // fallbackInjectorProvider; only the chosen provider's get() runs, so this call never asks the
    // other one for an instance.
    InputInjector injector = (InputInjector) (deviceInfoUtility.isAosp() ? primaryInjectorProvider : fallbackInjectorProvider).get();
    // A null from the chosen provider throws a NullPointerException with Dagger's message.
    Preconditions.checkNotNull(injector, "Cannot return null from a non-@Nullable @Provides method");
    return injector;
  }
}
