// Stand-in for dagger's scoping wrapper (dagger.internal.DoubleCheck.provider): the wrapped factory
// runs once and every later get() returns that same instance.
package unnamed;

import dagger.internal.DoubleCheck;

public final class Singletons {
    private Singletons() {
    }

    public static <T> javax.inject.Provider<T> provider(javax.inject.Provider<T> factory) {
        return DoubleCheck.provider(factory)::get;
    }
}
