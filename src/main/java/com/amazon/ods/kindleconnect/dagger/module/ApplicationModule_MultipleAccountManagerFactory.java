package com.amazon.ods.kindleconnect.dagger.module;

import android.content.Context;

import com.amazon.identity.auth.device.api.MultipleAccountManager;

import unnamed.fd;

/**
 * Takes the context from the injected provider rather than the module field.
 */
public final class ApplicationModule_MultipleAccountManagerFactory implements fd {
  public final ApplicationModule applicationModule;

  public final fd contextProvider;

  public ApplicationModule_MultipleAccountManagerFactory(ApplicationModule applicationModule,
      fd contextProvider) {
    this.applicationModule = applicationModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    Context context = (Context) contextProvider.get();
    return new MultipleAccountManager(context);
  }
}
