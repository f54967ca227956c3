/*
 * When the class loads, its static block reads the ArcusHelper from the library's global component
 * once and stores it, and every later read of arcusHelper returns that same object. If the
 * component returns null, the precondition check throws during class initialization, so the class
 * cannot be used.
 */
package com.amazon.tarazed.utility;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;

import dagger.internal.Preconditions;

/**
 * Holds the ArcusHelper obtained from the global component when the class is loaded.
 */
public final class FOS5HackHelper {
    public static final FOS5HackHelper instance = new FOS5HackHelper();
    public static final ArcusHelper arcusHelper;

    static {
        ArcusHelper helper = ((DaggerGlobalComponent) LibraryInjector.getComponent().globalComponent).getArcusHelper();
        Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable component method");
        arcusHelper = helper;
    }

    private FOS5HackHelper() {}
}
