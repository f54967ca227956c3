// Stand-in for dagger's scoping wrapper (dagger.internal.DoubleCheck.provider) under the name the
// library components use: of(factory) gives a provider that builds its instance once.
package unnamed;

public final class ScopedProvider {
    private ScopedProvider() {
    }

    public static <T> javax.inject.Provider<T> of(javax.inject.Provider<T> factory) {
        return Singletons.provider(factory);
    }
}
