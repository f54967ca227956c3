/*
 * Creates a new ADM bound to the LibraryModule's Context every time get() runs, with no other
 * dependencies.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.device.messaging.ADM;

import javax.inject.Provider;

public final class LibraryModule_ProvideAdmFactory implements Provider {
    public final LibraryModule module;

    public LibraryModule_ProvideAdmFactory(LibraryModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return new ADM(this.module.context);
    }
}
