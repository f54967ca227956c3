// Stand-in for dagger.android.AndroidInjector (dagger-android, served only as an AAR), of which the
// generated subcomponent builders use only the nested Builder (AndroidInjector.Builder): seeded
// with the instance, it builds that instance's injector.
package dagger.android;

import dagger.MembersInjector;

public interface AndroidInjector<T> {
    abstract class Builder {
        public abstract void seedInstance(Object instance);

        public abstract MembersInjector build();

        public final MembersInjector create(Object instance) {
            seedInstance(instance);
            return build();
        }
    }
}
