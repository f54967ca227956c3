package com.amazon.tarazed.dagger.injectors;

import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;

/**
 * Injector that hosts {@link DaggerLibraryComponent} used to provide dependency injection to the Tarazed Library.
 * <br><br>
 * The retrieval of the {@link DaggerLibraryComponent} will throw a {@link IllegalStateException} if not initialized
 * by the client yet.
 * <br><br>
 * By storing it statically, clients are able to inject directly on a class object without needing to retain an
 * instance.
 **/
public abstract class LibraryInjector {
    public static DaggerLibraryComponent component;

    /**
     * Unlike GlobalInjector, access goes through this getter, which fails fast with
     * IllegalStateException when the component was never assigned.
     */
    public static DaggerLibraryComponent getComponent() {
        DaggerLibraryComponent component = LibraryInjector.component;
        if (component == null) {
            throw new IllegalStateException("LibraryComponent has not been initialized!");
        }
        return component;
    }
}
