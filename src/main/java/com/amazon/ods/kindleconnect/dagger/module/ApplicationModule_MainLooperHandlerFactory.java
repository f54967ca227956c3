/*
 * Returns a new Handler on the main looper for each call, so work posted through it runs on the
 * main thread.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Provider;

public final class ApplicationModule_MainLooperHandlerFactory implements Provider {
  public final ApplicationModule applicationModule;

  public ApplicationModule_MainLooperHandlerFactory(ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
  }

  @Override
  public final Object get() {
    return new Handler(Looper.getMainLooper());
  }
}
