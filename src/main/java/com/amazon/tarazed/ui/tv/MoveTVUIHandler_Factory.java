/*
 * Provider that builds a new MoveTVUIHandler on each get call, taking its TVUIManager from the
 * wrapped provider.
 */
package com.amazon.tarazed.ui.tv;

import javax.inject.Provider;

public final class MoveTVUIHandler_Factory implements Provider {
  public final Provider tvUIManagerProvider;

  public MoveTVUIHandler_Factory(Provider provider) {
    this.tvUIManagerProvider = provider;
  }

  @Override
  public final Object get() {
    return new MoveTVUIHandler((TVUIManager) this.tvUIManagerProvider.get());
  }
}
