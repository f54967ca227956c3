/*
 * Provider for TypefaceProvider1P: one shared INSTANCE exists, yet each get() returns a new
 * TypefaceProvider1P.
 */
package com.amazon.ods.kindleconnect.application;

import javax.inject.Provider;

public final class TypefaceProvider1P_Factory implements Provider {
    public static final TypefaceProvider1P_Factory INSTANCE = new TypefaceProvider1P_Factory();

    public TypefaceProvider1P_Factory() { }

    @Override
    public final Object get() {
        return new TypefaceProvider1P();
    }
}
