// Stand-in for dagger.android.AndroidInjector.Builder (dagger-android, served only as an AAR) under
// the name the generated subcomponent builders extend: seeded with the instance, it builds that
// instance's injector.
package unnamed;

import dagger.MembersInjector;

public abstract class n0 {
    public abstract void seedInstance(Object instance);

    public abstract MembersInjector build();

    public final MembersInjector create(Object instance) {
        seedInstance(instance);
        return build();
    }
}
