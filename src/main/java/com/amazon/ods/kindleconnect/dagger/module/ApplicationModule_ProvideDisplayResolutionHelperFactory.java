/*
 * Creates a new DisplayResolutionHelper from the module's context on every call, with no caching
 * and no null check on the result.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.tarazed.utility.DisplayResolutionHelper;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDisplayResolutionHelperFactory implements Provider {
  public final ApplicationModule applicationModule;

  public ApplicationModule_ProvideDisplayResolutionHelperFactory(
      ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
  }

  @Override
  public final Object get() {
    return new DisplayResolutionHelper(applicationModule.context);
  }
}
