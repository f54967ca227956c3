/*
 * Returns the system service registered under the name "user", cast to AmazonUserManager. A
 * service of another type throws ClassCastException at the cast, and a null service passes the
 * cast but then makes Dagger's Preconditions throw a NullPointerException.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import amazon.os.AmazonUserManager;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAmazonUserManagerFactory implements Provider {
  public final ApplicationModule applicationModule;

  public ApplicationModule_ProvideAmazonUserManagerFactory(ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
  }

  @Override
  public final Object get() {
    AmazonUserManager userManager = (AmazonUserManager) applicationModule.context.getSystemService("user");
    Preconditions.checkNotNull(userManager, "Cannot return null from a non-@Nullable @Provides method");
    return userManager;
  }
}
