/*
 * Assembles a ViewGroupManager from the GlobalModule's Context, a DeviceInfoUtilityAndroid, a
 * coroutine scope, a dispatcher provider and the input manager provider. get() resolves three of
 * these to instances. It forwards the input manager's Provider object itself, unresolved, so this
 * factory never produces an input manager instance.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.ui.ViewGroupManager;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

public final class GlobalModule_ProvideViewGroupManager$TarazedAndroidLibrary_releaseFactory implements Provider {
    /**
     * get() forwards this Provider as is and never calls it.
     */
    public final Provider amazonInputManagerProvider;
    public final Provider coroutineScopeProvider;
    public final Provider deviceInfoUtilityProvider;
    public final Provider dispatchersProvider;
    public final GlobalModule module;

    /**
     * The parameters come in the order device info, scope, input manager, dispatchers, which
     * differs from the ViewGroupManager constructor order, so callers must follow this signature.
     */
    public GlobalModule_ProvideViewGroupManager$TarazedAndroidLibrary_releaseFactory(
            GlobalModule module,
            Provider deviceInfoUtilityProvider,
            Provider coroutineScopeProvider,
            Provider amazonInputManagerProvider,
            Provider dispatchersProvider
    ) {
        this.module = module;
        this.deviceInfoUtilityProvider = deviceInfoUtilityProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.amazonInputManagerProvider = amazonInputManagerProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public final Object get() {
        // This provider must yield the Android-specific DeviceInfoUtilityAndroid, while the
        // metrics helper factory only needs a DeviceInfoUtility, so a plainer binding fails this
        // cast.
        DeviceInfoUtilityAndroid deviceInfoUtility = (DeviceInfoUtilityAndroid) this.deviceInfoUtilityProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) this.coroutineScopeProvider.get();
        DispatcherProvider dispatchers = (DispatcherProvider) this.dispatchersProvider.get();
        // The input manager is handed over as its provider, not as a resolved instance
        return new ViewGroupManager(this.module.context, deviceInfoUtility, coroutineScope, this.amazonInputManagerProvider, dispatchers);
    }
}
