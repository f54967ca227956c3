/*
 * Supplies the context held by ApplicationModule. Dagger's Preconditions throws a
 * NullPointerException if the module was built with a null context.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationModule_ApplicationContextFactory implements Provider {
  public final ApplicationModule applicationModule;

  public ApplicationModule_ApplicationContextFactory(ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
  }

  @Override
  public final Object get() {
    Context context = applicationModule.context;
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    // Each call returns the same context object stored in the module.
    return context;
  }
}
