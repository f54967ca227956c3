/*
 * Builds the library's global dependency graph by hand and publishes it through the static
 * component field. initialize wraps the given Context in a GlobalModule, then creates one factory
 * per binding, hands each factory the module and the providers of the bindings it depends on, and
 * stores the wrapped provider on a DaggerGlobalComponent. The dispatcher and coroutine scope come
 * first. The session logger, device info, preferences and metrics helper follow. Last come the
 * loggers, UI managers, session cache, Arcus, capabilities client and notification handler that
 * are built on them. Code that reads component must run after initialize.
 */
package com.amazon.tarazed.dagger.injectors;

import android.content.Context;

import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.modules.GlobalModule;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideAmazonInputManager$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideArcusHelperFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideBizMetricsHelper$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideDefaultDispatcherProvider$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideDeviceInfoUtility$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideDeviceInfoUtilityAndroid$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideMainCoroutineScope$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideMinervaClient$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideRemoteConfigurationManagerFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideSessionClientCache$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideTVIndicatorManager$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideTarazedDeviceCapabilitiesClient$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideTarazedLogger$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideTarazedMetricsHelper$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideTarazedSessionLogger$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideTarazedSessionNotifier$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideTarazedSharedPreferencesFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideViewGroupManager$TarazedAndroidLibrary_releaseFactory;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideWorkManagerFactory;
import com.amazon.tarazed.notification.NotificationMessageHandler_Factory;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;

/**
 * Injector that hosts {@link DaggerGlobalComponent}
 * <p>
 * By storing it statically, clients are able to inject directly on a class object without needing to retain an instance.
 * **/
public abstract class GlobalInjector {
    /**
     * Null until initialize completes. Unlike LibraryInjector, there is no getter that throws, so
     * callers must initialize first or check for null themselves.
     */
    public static DaggerGlobalComponent component;

    /**
     * Only a call that finds the component null builds the graph, and later calls return at once.
     * The first call's Context is therefore the one that every factory reads.
     */
    public static void initialize(Context context) {
        if (GlobalInjector.component == null) {
            DaggerGlobalComponent.Builder builder = new DaggerGlobalComponent.Builder(0);
            // The module is stored on the builder and also kept in a local. Both refer to the same
            // GlobalModule, and the factories below read it through builder.globalModule.
            GlobalModule module = builder.globalModule = new GlobalModule(context);
            // No binding is built during initialize. DoubleCheck calls each factory's get only on
            // first use and caches the result.
            DaggerGlobalComponent component = new DaggerGlobalComponent();
            // Each binding is wrapped in DoubleCheck so every dependent shares one instance per
            // component. Providers must be created before any factory that takes them, which fixes
            // the order of the assignments below.
            component.provideDefaultDispatcherProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideDefaultDispatcherProvider$TarazedAndroidLibrary_releaseFactory(module));
            // The scope and the dispatcher provider are roots that the session logger, the logger,
            // the ViewGroupManager and the TV indicator providers all take.
            component.provideMainCoroutineScopeProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideMainCoroutineScope$TarazedAndroidLibrary_releaseFactory(builder.globalModule));
            component.provideTarazedSessionLoggerProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideTarazedSessionLogger$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideMainCoroutineScopeProvider, component.provideDefaultDispatcherProvider));
            component.provideDeviceInfoUtilityProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideDeviceInfoUtility$TarazedAndroidLibrary_releaseFactory(builder.globalModule));
            // Shared preferences need the session logger, so they come after it. The metrics
            // helper, in turn, needs them.
            component.provideTarazedSharedPreferencesProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideTarazedSharedPreferencesFactory(builder.globalModule,
                            component.provideTarazedSessionLoggerProvider));
            // Held only in a local, so after initialize returns this provider is reachable only
            // through the metrics helper factory.
            Provider minervaClientProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideMinervaClient$TarazedAndroidLibrary_releaseFactory(builder.globalModule));
            // The metrics helper combines the session logger, device info, preferences and the
            // Minerva client. Seven later bindings take it.
            component.provideTarazedMetricsHelperProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideTarazedMetricsHelper$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideTarazedSessionLoggerProvider, component.provideDeviceInfoUtilityProvider,
                            component.provideTarazedSharedPreferencesProvider, minervaClientProvider));
            // The TarazedLogger is distinct from the session logger and must follow the metrics
            // helper. Moving it earlier would hand its factory a null provider field, and that
            // would fail only when get first runs.
            component.provideTarazedLoggerProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideTarazedLogger$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideMainCoroutineScopeProvider, component.provideDefaultDispatcherProvider,
                            component.provideTarazedMetricsHelperProvider));
            component.provideBizMetricsHelperProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideBizMetricsHelper$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideTarazedSessionLoggerProvider, component.provideDeviceInfoUtilityProvider,
                            component.provideTarazedMetricsHelperProvider));
            // A second device info provider, separate from the one created earlier. The
            // ViewGroupManager and the session cache get their own instance from it, even though
            // its factory picks the class by the same package-name rule.
            component.provideDeviceInfoUtilityAndroidProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideDeviceInfoUtilityAndroid$TarazedAndroidLibrary_releaseFactory(builder.globalModule));
            component.provideTarazedSessionNotifierProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideTarazedSessionNotifier$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideTarazedMetricsHelperProvider));
            // Like the Minerva provider, this one is kept local and is reachable only through the
            // ViewGroupManager factory.
            Provider inputManagerProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideAmazonInputManager$TarazedAndroidLibrary_releaseFactory(builder.globalModule));
            component.provideViewGroupManagerProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideViewGroupManager$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideDeviceInfoUtilityAndroidProvider, component.provideMainCoroutineScopeProvider,
                            inputManagerProvider, component.provideDefaultDispatcherProvider));
            component.provideTVIndicatorManagerProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideTVIndicatorManager$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideTarazedSessionLoggerProvider, component.provideViewGroupManagerProvider,
                            component.provideMainCoroutineScopeProvider, component.provideDefaultDispatcherProvider));
            // The session cache takes the Android device info, whose API level decides which cache
            // variant is built.
            component.provideSessionClientCacheProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideSessionClientCache$TarazedAndroidLibrary_releaseFactory(builder.globalModule,
                            component.provideTarazedSessionLoggerProvider, component.provideTarazedMetricsHelperProvider,
                            component.provideDeviceInfoUtilityAndroidProvider));
            component.provideWorkManagerProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideWorkManagerFactory(builder.globalModule));
            component.provideRemoteConfigurationManagerProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideRemoteConfigurationManagerFactory(builder.globalModule));
            // Arcus needs the work manager and remote configuration providers, both created just
            // above, plus the logger and the metrics helper.
            component.provideArcusHelperProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideArcusHelperFactory(builder.globalModule,
                            component.provideWorkManagerProvider, component.provideRemoteConfigurationManagerProvider,
                            component.provideTarazedLoggerProvider, component.provideTarazedMetricsHelperProvider));
            // The capabilities client comes after Arcus because it takes the Arcus provider.
            component.provideTarazedDeviceCapabilitiesClientProvider = DoubleCheck.provider(
                    new GlobalModule_ProvideTarazedDeviceCapabilitiesClient$TarazedAndroidLibrary_releaseFactory(
                            builder.globalModule, component.provideTarazedSessionLoggerProvider,
                            component.provideTarazedMetricsHelperProvider, component.provideTarazedSharedPreferencesProvider,
                            component.provideArcusHelperProvider));
            // The notification handler factory takes no module, only the device info, session
            // logger and metrics helper providers.
            component.notificationMessageHandlerProvider = DoubleCheck.provider(
                    new NotificationMessageHandler_Factory(component.provideDeviceInfoUtilityProvider,
                            component.provideTarazedSessionLoggerProvider, component.provideTarazedMetricsHelperProvider));
            // Publishing last means that, in this thread, the static field stays null until every
            // provider above is assigned.
            GlobalInjector.component = component;
        }
    }
}
