/*
 * Hands out the AppEventSender.INSTANCE singleton, so every caller receives the same object. A
 * null instance would make Dagger's Preconditions throw a NullPointerException.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.tarazed.appevent.AppEventSender;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppEventSenderFactory implements Provider {
  public final ApplicationModule applicationModule;

  public ApplicationModule_ProvideAppEventSenderFactory(ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
  }

  @Override
  public final Object get() {
    AppEventSender sender = AppEventSender.INSTANCE;
    Preconditions.checkNotNull(sender, "Cannot return null from a non-@Nullable @Provides method");
    return sender;
  }
}
