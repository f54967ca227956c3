/*
 * Builds the library-level dependency graph on top of a global graph. Builder.build checks that a
 * LibraryModule and a GlobalComponent were assigned, then creates one Provider per dependency in
 * an order where each factory receives already-built providers. Objects the library graph makes
 * itself are mostly wrapped in DoubleCheck, so each is made once per component, on its first
 * get(). Objects owned by the global graph come through small adapter classes that call into
 * DaggerGlobalComponent and reject null. Consumers read the public provider fields. Two methods
 * bypass those fields and read the global component directly: one fills a notification receiver,
 * the other builds an ADM notification engine.
 */
package com.amazon.tarazed.dagger.components;

import androidx.work.WorkManager;

import com.amazon.device.messaging.ADM;
import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.capabilitiesclient.TarazedDeviceCapabilitiesClient;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.dagger.modules.LibraryModule;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideAccountProviderSchedulerFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideAdmFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideContextFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideDisplayRotationListenerFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideMainLooperHandlerFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideNotificationEngineFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideTarazedControllerFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideTarazedEventDispatcherFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideTarazedIoTManagerFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideTarazedNotificationClientFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideTarazedUIManagerFactoryFactory;
import com.amazon.tarazed.dagger.modules.LibraryModule_ProvideTokenUploadSchedulerFactory;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.NotificationMessageHandler;
import com.amazon.tarazed.notification.receiver.S2DMNotificationReceiver;
import com.amazon.tarazed.notification.service.ADMNotificationEngine;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.sessionmanager.TarazedResourceManager_Factory;
import com.amazon.tarazed.signaling.net.IoTSocketHelper_Factory;
import com.amazon.tarazed.ui.ViewGroupManager;
import com.amazon.tarazed.ui.tv.MoveTVUIHandler_Factory;
import com.amazon.tarazed.ui.tv.TVUIManager;
import com.amazon.tarazed.utility.BrowserPresenceDetector_Factory;
import com.amazon.tarazed.utility.DeviceInfoUtility;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.DisplayResolutionHelper_Factory;
import com.amazon.tarazed.utility.TarazedSharedPreferences;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

/**
 * Holds one Provider per dependency. build() only wires factories together and constructs no
 * dependency object itself; each object is made when some provider's get() is first called.
 */
public final class DaggerLibraryComponent {

    /**
     * Scoped to this component through DoubleCheck, so all later get() calls return the detector
     * built on the first call.
     */
    public Provider browserPresenceDetector;
    public Provider tarazedController;
    /**
     * A DoubleCheck around the module's context factory, shared by DisplayResolutionHelper_Factory
     * and BrowserPresenceDetector_Factory.
     */
    public Provider context;
    /**
     * This and most other global-graph fields hold adapters that are not wrapped in DoubleCheck
     * here. Each get() asks the global component again, so whether callers share one instance is
     * decided by that graph.
     */
    public Provider logger;
    public Provider sessionLogger;
    public Provider metricsHelper;
    public Provider workManager;
    public Provider arcusHelper;
    public Provider tokenUploadSchedulerProvider;
    public Provider accountProviderSchedulerProvider;
    /**
     * Filled from the global graph's provideDeviceInfoUtilityProvider. It is separate from the
     * DeviceInfoUtilityAndroid adapter that build() keeps in a local.
     */
    public Provider deviceInfoUtility;
    public Provider tarazedNotificationClientProvider;
    public Provider remoteConfigurationManager;
    public Provider notificationEngineProvider;
    public Provider tarazedSharedPreferences;
    public Provider displayRotationListener;
    public Provider tarazedEventDispatcher;
    public Provider ioTSocketHelper;
    public Provider sessionNotifier;
    public Provider coroutineScope;
    public Provider tarazedIoTManager;
    public Provider bizMetricsHelper;
    public Provider adm;
    public Provider tvIndicatorManager;
    public Provider viewGroupManager;
    public Provider tarazedUIManager;
    /**
     * Typed as the concrete factory rather than Provider, and passed into
     * TarazedResourceManager_Factory as is.
     */
    public MoveTVUIHandler_Factory moveTVUIHandlerFactory;
    public Provider tarazedResourceManager;
    public Provider dispatcherProvider;

    /**
     * Assigned inside build(). injectS2DMNotificationReceiver and createAdmNotificationEngine cast
     * it to DaggerGlobalComponent, so it must be that concrete class or those calls throw
     * ClassCastException.
     */
    public GlobalComponent globalComponent;

    /**
     * Both fields are public and must be assigned before build(). The component is created only
     * through this builder, whose sole public way in is the int constructor.
     */
    public static final class Builder {
        public LibraryModule libraryModule;
        public GlobalComponent globalComponent;

        private Builder() {
        }

        /**
         * Validates both inputs, then assigns providers in dependency order. A factory keeps the
         * provider references it is given when it is constructed, so a provider must be assigned
         * before any factory that takes it is created. Otherwise that factory would hold null.
         */
        public final DaggerLibraryComponent build() {
            LibraryModule libraryModule = this.libraryModule;
            if (libraryModule == null) {
                // Fails fast with the module's canonical class name in the message, before any
                // provider is built.
                throw new IllegalStateException(LibraryModule.class.getCanonicalName() + " must be set");
            }
            if (this.globalComponent == null) {
                throw new IllegalStateException(GlobalComponent.class.getCanonicalName() + " must be set");
            }
            DaggerLibraryComponent component = new DaggerLibraryComponent();
            // DoubleCheck caches the first value, so every consumer shares one ADM instance
            // for the life of this component.
            component.adm = DoubleCheck.provider(new LibraryModule_ProvideAdmFactory(libraryModule));
            // Each adapter keeps only the GlobalComponent reference and reads the global graph on
            // every get(), so creating them here triggers no global work.
            component.tarazedSharedPreferences = new com_amazon_tarazed_dagger_components_GlobalComponent_getTarazedSharedPreferences(this.globalComponent);
            component.logger = new com_amazon_tarazed_dagger_components_GlobalComponent_getLogger(this.globalComponent);
            component.sessionLogger = new com_amazon_tarazed_dagger_components_GlobalComponent_getSessionLogger(this.globalComponent);
            component.metricsHelper = new com_amazon_tarazed_dagger_components_GlobalComponent_getMetricsHelper(this.globalComponent);
            // Kept only in a local because its sole consumer in this graph is the notification
            // engine factory on the next line.
            com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid deviceInformationUtility = new com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid(this.globalComponent);
            component.workManager = new com_amazon_tarazed_dagger_components_GlobalComponent_getWorkManager(this.globalComponent);
            // Needs adm, preferences, both loggers, metrics, device info and WorkManager already
            // assigned, which is why it comes after all of them.
            component.notificationEngineProvider = DoubleCheck.provider(new LibraryModule_ProvideNotificationEngineFactory(this.libraryModule, component.adm, component.tarazedSharedPreferences, component.logger, component.sessionLogger, component.metricsHelper, deviceInformationUtility, component.workManager));
            component.arcusHelper = new com_amazon_tarazed_dagger_components_GlobalComponent_getArcusHelper(this.globalComponent);
            // Depends on workManager and arcusHelper, so it follows both. Like the other
            // DoubleCheck providers, the scheduler is built on the first get() and then reused.
            component.tokenUploadSchedulerProvider = DoubleCheck.provider(new LibraryModule_ProvideTokenUploadSchedulerFactory(this.libraryModule, component.workManager, component.arcusHelper, component.logger));
            component.accountProviderSchedulerProvider = DoubleCheck.provider(new LibraryModule_ProvideAccountProviderSchedulerFactory(this.libraryModule, component.workManager));
            // Copied into the component here because the two instance methods below read this
            // field directly rather than going through a provider.
            component.globalComponent = this.globalComponent;
            component.tarazedNotificationClientProvider = DoubleCheck.provider(new LibraryModule_ProvideTarazedNotificationClientFactory(this.libraryModule, component.arcusHelper, component.tarazedSharedPreferences, component.logger, component.metricsHelper));
            component.remoteConfigurationManager = new com_amazon_tarazed_dagger_components_GlobalComponent_getRemoteConfigurationManager(this.globalComponent);
            // Built before ioTSocketHelper and tarazedIoTManager because the IoT manager, the
            // browser detector and the resource manager all take this dispatcher provider.
            component.tarazedEventDispatcher = DoubleCheck.provider(new LibraryModule_ProvideTarazedEventDispatcherFactory(this.libraryModule, component.sessionLogger, component.metricsHelper));
            component.sessionNotifier = new com_amazon_tarazed_dagger_components_GlobalComponent_getSessionNotifier(this.globalComponent);
            // One cached socket helper, shared by the IoT manager below and by
            // BrowserPresenceDetector.
            component.ioTSocketHelper = DoubleCheck.provider(new IoTSocketHelper_Factory(component.sessionLogger, component.metricsHelper));
            component.coroutineScope = new com_amazon_tarazed_dagger_components_GlobalComponent_getCoroutineScope(this.globalComponent);
            // The last of its inputs (coroutineScope) is assigned on the line before, so this is
            // the earliest point where the IoT manager's factory can be built.
            component.tarazedIoTManager = DoubleCheck.provider(new LibraryModule_ProvideTarazedIoTManagerFactory(this.libraryModule, component.tarazedEventDispatcher, component.sessionLogger, component.metricsHelper, component.sessionNotifier, component.ioTSocketHelper, component.coroutineScope));
            component.bizMetricsHelper = new com_amazon_tarazed_dagger_components_GlobalComponent_getBizMetricsHelper(this.globalComponent);
            component.deviceInfoUtility = new com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtility(this.globalComponent);
            component.context = DoubleCheck.provider(new LibraryModule_ProvideContextFactory(this.libraryModule));
            // Cached, so the rotation listener gets one helper. It stays a local because nothing
            // else in this graph asks for it.
            Provider displayResolutionHelperProvider = DoubleCheck.provider(new DisplayResolutionHelper_Factory(component.context));
            // Requires context, through displayResolutionHelperProvider, to be assigned first. The
            // listener is then passed on to the resource manager.
            component.displayRotationListener = DoubleCheck.provider(new LibraryModule_ProvideDisplayRotationListenerFactory(this.libraryModule, component.sessionLogger, displayResolutionHelperProvider));
            component.viewGroupManager = new com_amazon_tarazed_dagger_components_GlobalComponent_getViewGroupManager(this.globalComponent);
            // The global graph's TV indicator provider. It is shared by the MoveTVUIHandler
            // factory and the UI manager factory.
            component.tvIndicatorManager = new com_amazon_tarazed_dagger_components_GlobalComponent_getTVIndicatorManager(this.globalComponent);
            // A plain factory, not wrapped in DoubleCheck, so each get() makes a new
            // MoveTVUIHandler.
            component.moveTVUIHandlerFactory = new MoveTVUIHandler_Factory(component.tvIndicatorManager);
            // A local DoubleCheck, so the UI manager gets one cached handler and no other provider
            // in this graph can reach it.
            Provider mainLooperHandler = DoubleCheck.provider(new LibraryModule_ProvideMainLooperHandlerFactory(this.libraryModule));
            component.dispatcherProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getDispatcherProvider(this.globalComponent);
            // Takes eight providers, including dispatcherProvider and mainLooperHandler from the
            // two lines above, so it must follow them.
            component.tarazedUIManager = DoubleCheck.provider(new LibraryModule_ProvideTarazedUIManagerFactoryFactory(this.libraryModule, component.viewGroupManager, component.sessionLogger, component.metricsHelper, component.sessionNotifier, component.tvIndicatorManager, mainLooperHandler, component.coroutineScope, component.dispatcherProvider));
            // Takes the IoT manager, socket helper and event dispatcher built earlier, and shares
            // the same cached instances with the resource manager.
            component.browserPresenceDetector = DoubleCheck.provider(new BrowserPresenceDetector_Factory(component.context, component.sessionLogger, component.metricsHelper, component.sessionNotifier, component.tarazedEventDispatcher, component.ioTSocketHelper, component.coroutineScope, component.tarazedIoTManager));
            // Not cached here, and kept only as a local because the resource manager is its only
            // consumer in this graph.
            Provider tarazedDeviceCapabilitiesClient = new com_amazon_tarazed_dagger_components_GlobalComponent_getTarazedDeviceCapabilitiesClient(this.globalComponent);
            // Takes seventeen providers, so it is built after all of them are assigned, near the
            // end of build(). With DoubleCheck it is created once, and only when first requested.
            component.tarazedResourceManager = DoubleCheck.provider(new TarazedResourceManager_Factory(component.sessionLogger, component.metricsHelper, component.bizMetricsHelper, component.sessionNotifier, component.deviceInfoUtility, component.tarazedEventDispatcher, component.tarazedIoTManager, component.displayRotationListener, component.viewGroupManager, component.moveTVUIHandlerFactory, component.tarazedUIManager, component.arcusHelper, component.tarazedSharedPreferences, component.dispatcherProvider, component.coroutineScope, component.browserPresenceDetector, tarazedDeviceCapabilitiesClient));
            // Needs nothing but the module, so its place in the order does not matter.
            component.tarazedController = DoubleCheck.provider(new LibraryModule_ProvideTarazedControllerFactory(this.libraryModule));
            return component;
        }

        // Public entry point to the private constructor; the argument is ignored.
        public Builder(int unused) {
            // Delegates to the private no-argument constructor, leaving both builder fields null
            // until the caller sets them.
            this();
        }
    }

    /**
     * Each nested adapter follows this shape: hold the GlobalComponent, and on get() cast it to
     * DaggerGlobalComponent, read one provider field or getter, and reject null.
     */
    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getSessionNotifier implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getSessionNotifier(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Reads the global graph's provider field directly, so every call returns whatever
            // that provider yields at that moment.
            TarazedSessionNotifier tarazedSessionNotifier = (TarazedSessionNotifier) ((DaggerGlobalComponent) globalComponent).provideTarazedSessionNotifierProvider.get();
            // Throws NullPointerException with this message if the global provider yields null, so
            // consumers in this graph never receive null.
            Preconditions.checkNotNull(tarazedSessionNotifier, "Cannot return null from a non-@Nullable component method");
            return tarazedSessionNotifier;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getTarazedDeviceCapabilitiesClient implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getTarazedDeviceCapabilitiesClient(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // The value is passed only into TarazedResourceManager_Factory. A null here surfaces
            // when the resource manager is first built.
            TarazedDeviceCapabilitiesClient tarazedDeviceCapabilitiesClient = (TarazedDeviceCapabilitiesClient) ((DaggerGlobalComponent) globalComponent).provideTarazedDeviceCapabilitiesClientProvider.get();
            Preconditions.checkNotNull(tarazedDeviceCapabilitiesClient, "Cannot return null from a non-@Nullable component method");
            return tarazedDeviceCapabilitiesClient;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getArcusHelper implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getArcusHelper(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Uses the global component's getter rather than a provider field. The same call also
            // serves the token-upload scheduler and the notification client.
            ArcusHelper arcusHelper = ((DaggerGlobalComponent) globalComponent).getArcusHelper();
            Preconditions.checkNotNull(arcusHelper, "Cannot return null from a non-@Nullable component method");
            return arcusHelper;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtility implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtility(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Reads provideDeviceInfoUtilityProvider, a different source from the
            // getDeviceInfoUtilityAndroid getter used by the adapter further down.
            DeviceInfoUtility deviceInfoUtility = (DeviceInfoUtility) ((DaggerGlobalComponent) globalComponent).provideDeviceInfoUtilityProvider.get();
            Preconditions.checkNotNull(deviceInfoUtility, "Cannot return null from a non-@Nullable component method");
            return deviceInfoUtility;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getTarazedSharedPreferences implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getTarazedSharedPreferences(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // getSharedPreferences feeds both this adapter and createAdmNotificationEngine, which
            // calls it directly.
            TarazedSharedPreferences tarazedSharedPreferences = ((DaggerGlobalComponent) globalComponent).getSharedPreferences();
            Preconditions.checkNotNull(tarazedSharedPreferences, "Cannot return null from a non-@Nullable component method");
            return tarazedSharedPreferences;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getViewGroupManager implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getViewGroupManager(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // The resulting value goes to both the UI manager and the resource manager factories.
            ViewGroupManager viewGroupManager = (ViewGroupManager) ((DaggerGlobalComponent) globalComponent).provideViewGroupManagerProvider.get();
            Preconditions.checkNotNull(viewGroupManager, "Cannot return null from a non-@Nullable component method");
            return viewGroupManager;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getLogger implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getLogger(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // The logger is read through the getter, the same call that
            // injectS2DMNotificationReceiver and createAdmNotificationEngine make themselves.
            TarazedLogger tarazedLogger = ((DaggerGlobalComponent) globalComponent).getLogger();
            Preconditions.checkNotNull(tarazedLogger, "Cannot return null from a non-@Nullable component method");
            return tarazedLogger;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getMetricsHelper implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getMetricsHelper(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            TarazedMetricsHelper tarazedMetricsHelper = ((DaggerGlobalComponent) globalComponent).getMetricsHelper();
            Preconditions.checkNotNull(tarazedMetricsHelper, "Cannot return null from a non-@Nullable component method");
            return tarazedMetricsHelper;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getBizMetricsHelper implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getBizMetricsHelper(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Consumed only by TarazedResourceManager_Factory in this graph.
            BizMetricsHelper bizMetricsHelper = (BizMetricsHelper) ((DaggerGlobalComponent) globalComponent).provideBizMetricsHelperProvider.get();
            Preconditions.checkNotNull(bizMetricsHelper, "Cannot return null from a non-@Nullable component method");
            return bizMetricsHelper;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Feeds only the notification engine factory, through the local
            // deviceInformationUtility in build().
            DeviceInfoUtilityAndroid deviceInfoUtilityAndroid = ((DaggerGlobalComponent) globalComponent).getDeviceInfoUtilityAndroid();
            Preconditions.checkNotNull(deviceInfoUtilityAndroid, "Cannot return null from a non-@Nullable component method");
            return deviceInfoUtilityAndroid;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getTVIndicatorManager implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getTVIndicatorManager(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Cast to TVUIManager even though the field and adapter are named for a TV indicator
            // manager.
            TVUIManager tvindicatorManager = (TVUIManager) ((DaggerGlobalComponent) globalComponent).provideTVIndicatorManagerProvider.get();
            Preconditions.checkNotNull(tvindicatorManager, "Cannot return null from a non-@Nullable component method");
            return tvindicatorManager;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getDispatcherProvider implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getDispatcherProvider(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Reads the global graph's default-dispatcher provider. The UI manager and resource
            // manager both take it as their DispatcherProvider.
            DispatcherProvider dispatcherProvider = (DispatcherProvider) ((DaggerGlobalComponent) globalComponent).provideDefaultDispatcherProvider.get();
            Preconditions.checkNotNull(dispatcherProvider, "Cannot return null from a non-@Nullable component method");
            return dispatcherProvider;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getSessionLogger implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getSessionLogger(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // The session logger reaches more factories than any other input here, including the
            // event dispatcher, socket helper and both managers.
            TarazedSessionLogger tarazedSessionLogger = ((DaggerGlobalComponent) globalComponent).getSessionLogger();
            Preconditions.checkNotNull(tarazedSessionLogger, "Cannot return null from a non-@Nullable component method");
            return tarazedSessionLogger;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getWorkManager implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getWorkManager(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Shared by the notification engine, token-upload and account-provider scheduler
            // factories.
            WorkManager workManager = ((DaggerGlobalComponent) globalComponent).getWorkManager();
            Preconditions.checkNotNull(workManager, "Cannot return null from a non-@Nullable component method");
            return workManager;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getRemoteConfigurationManager implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getRemoteConfigurationManager(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // Read only when a consumer calls get() on remoteConfigurationManager.
            RemoteConfigurationManager remoteConfigurationManager = (RemoteConfigurationManager) ((DaggerGlobalComponent) globalComponent).provideRemoteConfigurationManagerProvider.get();
            Preconditions.checkNotNull(remoteConfigurationManager, "Cannot return null from a non-@Nullable component method");
            return remoteConfigurationManager;
        }
    }

    public static class com_amazon_tarazed_dagger_components_GlobalComponent_getCoroutineScope implements Provider {
        public final GlobalComponent globalComponent;

        public com_amazon_tarazed_dagger_components_GlobalComponent_getCoroutineScope(GlobalComponent globalComponent) {
            this.globalComponent = globalComponent;
        }

        @Override
        public final Object get() {
            // The coroutine scope comes from the global graph's main-scope provider. The IoT
            // manager, UI manager, browser detector and resource manager all take it.
            CoroutineScope coroutineScope = (CoroutineScope) ((DaggerGlobalComponent) globalComponent).provideMainCoroutineScopeProvider.get();
            Preconditions.checkNotNull(coroutineScope, "Cannot return null from a non-@Nullable component method");
            return coroutineScope;
        }
    }

    /**
     * Assigns logger, metrics helper and notification handler in that order, each checked just
     * before assignment. If, for example, the metrics helper is null, logger is already set when
     * the NullPointerException is thrown and notificationHandler is left untouched.
     */
    public final void injectS2DMNotificationReceiver(S2DMNotificationReceiver s2dmNotificationReceiver) {
        TarazedLogger tarazedLogger = ((DaggerGlobalComponent) globalComponent).getLogger();
        Preconditions.checkNotNull(tarazedLogger, "Cannot return null from a non-@Nullable component method");
        s2dmNotificationReceiver.logger = tarazedLogger;
        TarazedMetricsHelper tarazedMetricsHelper = ((DaggerGlobalComponent) globalComponent).getMetricsHelper();
        Preconditions.checkNotNull(tarazedMetricsHelper, "Cannot return null from a non-@Nullable component method");
        s2dmNotificationReceiver.metricsHelper = tarazedMetricsHelper;
        // Read from the global graph's provider field rather than a getter, so the handler's
        // sharing follows that graph's scoping.
        NotificationMessageHandler notificationMessageHandler = (NotificationMessageHandler) ((DaggerGlobalComponent) globalComponent).notificationMessageHandlerProvider.get();
        Preconditions.checkNotNull(notificationMessageHandler, "Cannot return null from a non-@Nullable component method");
        s2dmNotificationReceiver.notificationHandler = notificationMessageHandler;
    }

    /**
     * Builds a new engine on every call, unlike notificationEngineProvider, which caches one. Only
     * the ADM is taken from this component, through the DoubleCheck in adm, so every engine built
     * here receives the same ADM instance.
     */
    public final ADMNotificationEngine createAdmNotificationEngine() {
        ADM admInstance = (ADM) adm.get();
        // The remaining six arguments are read straight from the global component and
        // null-checked, matching what the adapters would return.
        TarazedSharedPreferences sharedPreferences = ((DaggerGlobalComponent) globalComponent).getSharedPreferences();
        Preconditions.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable component method");
        TarazedLogger tarazedLogger = ((DaggerGlobalComponent) globalComponent).getLogger();
        Preconditions.checkNotNull(tarazedLogger, "Cannot return null from a non-@Nullable component method");
        TarazedSessionLogger tarazedSessionLogger = ((DaggerGlobalComponent) globalComponent).getSessionLogger();
        Preconditions.checkNotNull(tarazedSessionLogger, "Cannot return null from a non-@Nullable component method");
        TarazedMetricsHelper tarazedMetricsHelper = ((DaggerGlobalComponent) globalComponent).getMetricsHelper();
        Preconditions.checkNotNull(tarazedMetricsHelper, "Cannot return null from a non-@Nullable component method");
        DeviceInfoUtilityAndroid deviceInfoUtilityAndroid = ((DaggerGlobalComponent) globalComponent).getDeviceInfoUtilityAndroid();
        Preconditions.checkNotNull(deviceInfoUtilityAndroid, "Cannot return null from a non-@Nullable component method");
        WorkManager workManagerInstance = ((DaggerGlobalComponent) globalComponent).getWorkManager();
        Preconditions.checkNotNull(workManagerInstance, "Cannot return null from a non-@Nullable component method");
        // Arguments follow the order of the engine constructor: ADM, preferences, logger, session
        // logger, metrics helper, device info, then WorkManager.
        return new ADMNotificationEngine(admInstance,
                sharedPreferences,
                tarazedLogger,
                tarazedSessionLogger,
                tarazedMetricsHelper,
                deviceInfoUtilityAndroid,
                workManagerInstance);
    }
}
