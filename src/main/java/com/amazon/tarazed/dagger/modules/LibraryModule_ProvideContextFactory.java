/*
 * Supplies the application Context derived from the module's Context.
 */
package com.amazon.tarazed.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LibraryModule_ProvideContextFactory implements Provider {
    public final LibraryModule module;

    public LibraryModule_ProvideContextFactory(LibraryModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        Context provideContext = this.module.context.getApplicationContext();
        // A null result throws NullPointerException with this message, so null is never returned.
        Preconditions.checkNotNull(provideContext, "Cannot return null from a non-@Nullable @Provides method");
        return provideContext;
    }
}
