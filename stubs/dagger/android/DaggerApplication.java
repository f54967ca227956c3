// Stand-in for dagger.android.DaggerApplication (dagger-android, served only as an AAR), shaped as
// the generated application component uses it: injectMembers fills the injector fields and clears
// needToInject. The application is injected once, when it is created or when an injector is first
// asked for.
package dagger.android;

import android.app.Application;

import dagger.MembersInjector;

public abstract class DaggerApplication extends Application {
    public volatile DispatchingAndroidInjector activityInjector;
    public volatile DispatchingAndroidInjector broadcastReceiverInjector;
    public volatile DispatchingAndroidInjector serviceInjector;
    public volatile DispatchingAndroidInjector contentProviderInjector;
    public volatile boolean needToInject = true;

    /** The component that injects this application; it may inject the application itself. */
    protected abstract Object applicationInjector();

    @Override
    public void onCreate() {
        super.onCreate();
        injectIfNecessary();
    }

    public DispatchingAndroidInjector broadcastReceiverInjector() {
        injectIfNecessary();
        return broadcastReceiverInjector;
    }

    @SuppressWarnings("unchecked")
    private void injectIfNecessary() {
        if (needToInject) {
            synchronized (this) {
                if (needToInject) {
                    Object injector = applicationInjector();
                    if (needToInject) {
                        ((MembersInjector<Object>) injector).injectMembers(this);
                    }
                    if (needToInject) {
                        throw new IllegalStateException(
                                "The injector returned from applicationInjector() did not inject the DaggerApplication");
                    }
                }
            }
        }
    }
}
