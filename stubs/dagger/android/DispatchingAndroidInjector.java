// Stand-in for dagger.android.DispatchingAndroidInjector (dagger-android, served only as an AAR),
// shaped as the generated component uses it: injects an instance with the subcomponent builder
// (AndroidInjector.Builder) that the map binds to its class.
package dagger.android;

import dagger.MembersInjector;

import java.util.Map;

public final class DispatchingAndroidInjector {
    private final Map<Class<?>, ? extends javax.inject.Provider<?>> injectorFactories;

    /** The kind is the number that the compiled component passes (4 for every injector). */
    public DispatchingAndroidInjector(int kind, Map<Class<?>, ? extends javax.inject.Provider<?>> injectorFactories) {
        this.injectorFactories = injectorFactories;
    }

    /** Injects the instance if a builder is bound for its class; returns whether one was. */
    @SuppressWarnings("unchecked")
    public boolean maybeInject(Object instance) {
        javax.inject.Provider<?> factoryProvider = injectorFactories.get(instance.getClass());
        if (factoryProvider == null) {
            return false;
        }
        MembersInjector<Object> injector = ((AndroidInjector.Builder) factoryProvider.get()).create(instance);
        injector.injectMembers(instance);
        return true;
    }

    public void inject(Object instance) {
        if (!maybeInject(instance)) {
            throw new IllegalArgumentException("No injector factory bound for " + instance.getClass().getCanonicalName());
        }
    }
}
