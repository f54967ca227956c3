/*
 * Provider that creates a new DisplayResolutionHelper on every get call, casting the wrapped
 * provider's result to a Context.
 */
package com.amazon.tarazed.utility;

import android.content.Context;

import javax.inject.Provider;

public final class DisplayResolutionHelper_Factory implements Provider {
  public final Provider contextProvider;

  public DisplayResolutionHelper_Factory(Provider provider) {
    this.contextProvider = provider;
  }

  @Override
  public final Object get() {
    return new DisplayResolutionHelper((Context) this.contextProvider.get());
  }
}
