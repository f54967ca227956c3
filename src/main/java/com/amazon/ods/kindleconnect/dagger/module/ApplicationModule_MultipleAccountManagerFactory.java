/*
 * Builds a new MultipleAccountManager on each call, using the context from contextProvider rather
 * than the module's own context field.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import android.content.Context;

import com.amazon.identity.auth.device.api.MultipleAccountManager;

import javax.inject.Provider;

public final class ApplicationModule_MultipleAccountManagerFactory implements Provider {
  public final ApplicationModule applicationModule;

  public final Provider contextProvider;

  public ApplicationModule_MultipleAccountManagerFactory(ApplicationModule applicationModule,
      Provider contextProvider) {
    this.applicationModule = applicationModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    // The provider must yield a Context; any other type throws ClassCastException at this cast.
    Context context = (Context) contextProvider.get();
    return new MultipleAccountManager(context);
  }
}
