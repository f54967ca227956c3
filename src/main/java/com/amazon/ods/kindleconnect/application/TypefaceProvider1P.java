/*
 * Implements TypefaceProvider with no members of its own; loading the class creates a Companion
 * instance in its static initializer.
 */
package com.amazon.ods.kindleconnect.application;

import com.amazon.tarazed.registry.component.TypefaceProvider;

/**
 * A class for implementing a registered component.
 */
public final class TypefaceProvider1P implements TypefaceProvider {
    static {
        new Companion(0);
    }

    public static final class Companion {
        private Companion() { }

        public Companion(int i) {
            this();
        }
    }
}
