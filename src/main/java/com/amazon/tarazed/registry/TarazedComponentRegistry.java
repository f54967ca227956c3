package com.amazon.tarazed.registry;

import com.amazon.tarazed.registry.component.TarazedComponent;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

/**
 * Process-wide registry of the components that the app provides to the library, keyed by their
 * interface. Each lookup asks the registered factory, so the factory decides about sharing.
 */
public final class TarazedComponentRegistry {
    public static final Companion Companion = new Companion();

    private static final ConcurrentHashMap<Class<?>, Function0<? extends TarazedComponent>> factories =
            new ConcurrentHashMap<>();

    private TarazedComponentRegistry() {
    }

    /**
     * Registers the factory for a component class; a later registration for the same class replaces it.
     */
    public static void register(Class<? extends TarazedComponent> key, Function0<? extends TarazedComponent> factory) {
        factories.put(key, factory);
    }

    /**
     * Returns the component registered for the class, or null when none was registered.
     */
    @SuppressWarnings("unchecked")
    public static <T extends TarazedComponent> T getComponent(Class<T> componentClass) {
        Function0<? extends TarazedComponent> factory = factories.get(componentClass);
        return factory == null ? null : (T) factory.invoke();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
