/*
 * Supplies the CustomerAttributeStore returned by its getInstance method for the module's context.
 * Dagger's Preconditions throws a NullPointerException if that call returns null.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationModule_CustomerAttributeStoreFactory implements Provider {
  public final ApplicationModule applicationModule;

  public ApplicationModule_CustomerAttributeStoreFactory(ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;
  }

  @Override
  public final Object get() {
    // Whether repeated calls share one store is decided by getInstance, not by this factory.
    CustomerAttributeStore store = CustomerAttributeStore.getInstance(applicationModule.context);
    Preconditions.checkNotNull(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }
}
