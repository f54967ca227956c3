/*
 * Returns a newly constructed TarazedController on each get() call. The controller takes no
 * arguments, so nothing from the module reaches it.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.sessionmanager.TarazedController;

import javax.inject.Provider;

public final class LibraryModule_ProvideTarazedControllerFactory implements Provider {
    public final LibraryModule module;

    public LibraryModule_ProvideTarazedControllerFactory(LibraryModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return new TarazedController();
    }
}
