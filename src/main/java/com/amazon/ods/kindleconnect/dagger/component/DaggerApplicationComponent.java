/*
 * Assembles the application's dependency graph and uses it to fill a TarazedApplication and five
 * broadcast receiver types. Builder.build needs an ApplicationModule and a GlobalComponent, then
 * assigns the provider fields in dependency order. Most are DoubleCheck-wrapped and cache their
 * first object, while the nested adapters forward each get() to the global component and reject
 * null. injectMembers reads the fields build assigns. For receivers, the numbered provider classes
 * make a new inner builder per get(), and its build returns an impl that fills the receiver's
 * fields. Every access casts the global component to DaggerGlobalComponent.
 */
package com.amazon.ods.kindleconnect.dagger.component;

import android.content.Context;

import androidx.work.WorkManager;

import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.ods.kindleconnect.account.AccountMetadataProvider1P_Factory;
import com.amazon.ods.kindleconnect.account.AztecTokenProvider1P_Factory;
import com.amazon.ods.kindleconnect.application.AppMetadataProvider1P_Factory;
import com.amazon.ods.kindleconnect.application.ComponentRegistrar;
import com.amazon.ods.kindleconnect.application.ComponentRegistrar_Factory;
import com.amazon.ods.kindleconnect.application.SessionNotificationHandler;
import com.amazon.ods.kindleconnect.application.TarazedApplication;
import com.amazon.ods.kindleconnect.application.TypefaceProvider1P_Factory;
import com.amazon.ods.kindleconnect.dagger.module.AppActivityBuildModule_BackButtonReceiver$FireTVBackButtonReceiverSubcomponent$Builder;
import com.amazon.ods.kindleconnect.dagger.module.AppActivityBuildModule_BootActionsReceiver$BootActionsReceiverSubcomponent$Builder;
import com.amazon.ods.kindleconnect.dagger.module.AppActivityBuildModule_PasswordFieldCreatedReceiver$PasswordFieldCreatedReceiverSubcomponent$Builder;
import com.amazon.ods.kindleconnect.dagger.module.AppActivityBuildModule_SessionAccountChangedReceiver$SessionAccountChangedReceiverSubcomponent$Builder;
import com.amazon.ods.kindleconnect.dagger.module.AppActivityBuildModule_UserUnlockedReceiver$UserUnlockedReceiverSubcomponent$Builder;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_AppEventHandlersFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_AppOpenedDetectorsFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ApplicationContextFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_CustomerAttributeStoreFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_KeyguardListenerFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_MainLooperHandlerFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_MultipleAccountManagerFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideAccessibilitySettingsHelperFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideAmazonUserManagerFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideAppEventSenderFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideBroadcastReceiverHelperFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideDCAPSSchedulerFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideDeviceInfoUtility1PFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideDeviceRebootHelperFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideDisplayResolutionHelperFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvideInputInjectorFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_ProvidePrimaryUserMappingTypeFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_TokenManagementFactory;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule_TvRemoteHelperFactory;
import com.amazon.ods.kindleconnect.detectors.application.ActivityListenerAOSP_Factory;
import com.amazon.ods.kindleconnect.detectors.application.AppOpenedDetectorManager;
import com.amazon.ods.kindleconnect.detectors.application.AppOpenedDetectorManager_Factory;
import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardDetector;
import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardListener;
import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardListenerAOSP_Factory;
import com.amazon.ods.kindleconnect.handlers.AppEventHandlerProvider1P_Factory;
import com.amazon.ods.kindleconnect.handlers.inputinject.AOSPInputInjector_Factory;
import com.amazon.ods.kindleconnect.handlers.inputinject.FireOSInputInjector_Factory;
import com.amazon.ods.kindleconnect.handlers.reboot.RebootManager;
import com.amazon.ods.kindleconnect.handlers.reboot.RebootManager_Factory;
import com.amazon.ods.kindleconnect.handlers.voiceview.VoiceViewManager_Factory;
import com.amazon.ods.kindleconnect.notification.CallDeviceV2Receiver;
import com.amazon.ods.kindleconnect.notification.CallDeviceV2Receiver_Factory;
import com.amazon.ods.kindleconnect.notification.TarazedInboundMessageCallback_Factory;
import com.amazon.ods.kindleconnect.receivers.BaseReceiver;
import com.amazon.ods.kindleconnect.receivers.BootActionsReceiver;
import com.amazon.ods.kindleconnect.receivers.BroadcastReceiverHelper;
import com.amazon.ods.kindleconnect.receivers.FireTVBackButtonReceiver;
import com.amazon.ods.kindleconnect.receivers.PasswordFieldCreatedReceiver;
import com.amazon.ods.kindleconnect.receivers.SessionAccountChangedReceiver;
import com.amazon.ods.kindleconnect.receivers.UserUnlockedReceiver;
import com.amazon.ods.kindleconnect.tv.VirtualRemote_Factory;
import com.amazon.ods.kindleconnect.util.LockScreenHelper_Factory;
import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;
import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.capabilitiesclient.worker.TarazedDCAPSScheduler;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.GlobalComponent;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.NotificationMessageHandler;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.ui.tv.TVUIManager;
import com.amazon.tarazed.utility.DeviceInfoUtility;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.DoubleCheck;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;
import unnamed.MapBuilder;
import dagger.MembersInjector;
import dagger.internal.Preconditions;

/**
 * All state lives in public fields that Builder.build assigns once; nothing here reassigns them
 * afterwards, so a component's cached providers hand out one object each for the component's
 * lifetime.
 */
public final class DaggerApplicationComponent implements MembersInjector {
  /**
   * Adapter over the global TarazedLogger. It is assigned just before accountMetadataProvider, the
   * first factory that takes it, and is later passed to the Aztec token and DCAPS scheduler
   * factories.
   */
  public com_amazon_tarazed_dagger_components_GlobalComponent_getLogger loggerProvider;

  /**
   * Cached account metadata built from the account manager, user mapping type, customer attribute
   * store and logger; in this class it is read only by the component registrar factory.
   */
  public Provider accountMetadataProvider;

  public Provider displayResolutionHelperProvider;

  public Provider aospInputInjectorProvider;

  public Provider tvRemoteHelperProvider;

  /**
   * Adapter that returns the global TV indicator manager cast to TVUIManager; its only consumer
   * here is virtualRemoteFactory.
   */
  public com_amazon_tarazed_dagger_components_GlobalComponent_getTVIndicatorManager tvIndicatorManagerProvider;

  public VirtualRemote_Factory virtualRemoteFactory;

  public Provider fireOSInputInjectorProvider;

  /**
   * Cached injector built from 1P device info plus both the AOSP and Fire OS injector providers;
   * its only consumer here is appEventHandlersProvider.
   */
  public Provider inputInjectorProvider;

  public Provider accessibilitySettingsHelperProvider;

  public Provider voiceViewManagerProvider;

  public Provider appEventHandlersProvider;

  public Provider appEventHandlerProvider;

  public Provider appMetadataProvider;

  public Provider tokenManagementProvider;

  public Provider aztecTokenProvider;

  public Provider typefaceProvider;

  /**
   * Cached ComponentRegistrar whose factory takes the account metadata, app event handler, app
   * metadata, Aztec token and typeface providers; injectMembers assigns the cached result to the
   * application.
   */
  public Provider componentRegistrarProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getNotificationMessageHandler notificationMessageHandlerProvider;

  public Provider inboundMessageCallbackProvider;

  public Provider callDeviceV2ReceiverProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getWorkManager workManagerProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getArcusHelper arcusHelperProvider;

  public Provider dcapsSchedulerProvider;

  public Provider amazonUserManagerProvider;

  /**
   * Set by Builder.build. injectMembers and the receiver impls read it directly, always casting it
   * to DaggerGlobalComponent, while the nested adapters keep their own reference to the same
   * object.
   */
  public GlobalComponent globalComponent;

  /**
   * One of five receiver builder providers, one per receiver class; build assigns them before
   * anything else, and injectMembers uses them as the values of the broadcast receiver map.
   */
  public Provider fireTVBackButtonReceiverBuilderProvider;

  public Provider passwordFieldCreatedReceiverBuilderProvider;

  public Provider sessionAccountChangedReceiverBuilderProvider;

  public Provider bootActionsReceiverBuilderProvider;

  public Provider userUnlockedReceiverBuilderProvider;

  /**
   * Cached application Context from ApplicationModule; most factories take it, and injectMembers
   * reads it directly for the session notification handler.
   */
  public Provider applicationContextProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getSessionLogger sessionLoggerProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid deviceInfoUtilityAndroidProvider;

  /**
   * Cached 1P device info derived from deviceInfoUtilityAndroidProvider; BootActionsReceiver
   * receives it cast to DeviceInfoUtilityAndroid1P.
   */
  public Provider deviceInfoUtility1PProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getMetricsHelper metricsHelperProvider;

  /**
   * Cached, so one helper is shared by the device reboot helper, the session notification handler
   * built in injectMembers, and every BootActionsReceiver injection.
   */
  public Provider broadcastReceiverHelperProvider;

  public Provider lockScreenHelperProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getBizMetricsHelper bizMetricsHelperProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getSessionNotifier sessionNotifierProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getCoroutineScope coroutineScopeProvider;

  public com_amazon_tarazed_dagger_components_GlobalComponent_getDispatcherProvider dispatcherProviderProvider;

  /**
   * Cached detectors whose only consumer is appOpenedDetectorManagerProvider.
   */
  public Provider appOpenedDetectorsProvider;

  public Provider appOpenedDetectorManagerProvider;

  /**
   * Cached listener; each injectMembers call wraps it in a new KeyguardDetector.
   */
  public Provider keyguardListenerProvider;

  public Provider appEventSenderProvider;

  /**
   * Cached reboot manager shared by appEventHandlersProvider and the session notification handler
   * built in injectMembers.
   */
  public Provider rebootManagerProvider;

  /**
   * Cached account manager shared by account metadata, the Aztec token provider and
   * SessionAccountChangedReceiver.
   */
  public Provider multipleAccountManagerProvider;

  public Provider primaryUserMappingTypeProvider;

  public Provider customerAttributeStoreProvider;

  @Override
  public final void injectMembers(Object o) {
    // An argument that is not a TarazedApplication throws ClassCastException before any field is
    // set.
    TarazedApplication application = (TarazedApplication) o;
    Map activities = Collections.emptyMap();
    // No activity bindings exist, so the activity injector is built over an empty map. The 4 is
    // passed to every DispatchingAndroidInjector in this method.
    application.activityInjector = new DispatchingAndroidInjector(4, activities);
    // Created with 0 and then filled through its map field directly; the map's keys are receiver
    // classes and its values are builder providers.
    MapBuilder receiverMapBuilder = new MapBuilder(0);
    Provider fireTVBackButtonReceiverBuilder = this.fireTVBackButtonReceiverBuilderProvider;
    Map receiverBuilders = receiverMapBuilder.map;
    // The values are Provider objects, not builders. Each get() on one runs a numbered provider
    // class and yields a brand-new builder, so no seeded state carries over between receivers.
    receiverBuilders.put(FireTVBackButtonReceiver.class, fireTVBackButtonReceiverBuilder);
    receiverBuilders.put(PasswordFieldCreatedReceiver.class, passwordFieldCreatedReceiverBuilderProvider);
    receiverBuilders.put(SessionAccountChangedReceiver.class, sessionAccountChangedReceiverBuilderProvider);
    receiverBuilders.put(BootActionsReceiver.class, bootActionsReceiverBuilderProvider);
    receiverBuilders.put(UserUnlockedReceiver.class, userUnlockedReceiverBuilderProvider);
    // With five distinct class keys the size is 5, so the unmodifiable view is used; the empty-map
    // branch would apply only if no entries had been put.
    Map receivers = receiverBuilders.size() != 0 ? Collections.unmodifiableMap(receiverBuilders) : Collections.emptyMap();
    application.broadcastReceiverInjector = new DispatchingAndroidInjector(4, receivers);
    // The result of this call is not used.
    Collections.emptyMap();
    // Services and content providers have no bindings, so their injectors get empty maps.
    Map services = Collections.emptyMap();
    application.serviceInjector = new DispatchingAndroidInjector(4, services);
    Map contentProviders = Collections.emptyMap();
    application.contentProviderInjector = new DispatchingAndroidInjector(4, contentProviders);
    application.needToInject = false;
    // Read through the global getter rather than sessionLoggerProvider. A null result throws
    // NullPointerException with this message, and the four injectors assigned above stay set.
    TarazedSessionLogger logger = ((DaggerGlobalComponent) globalComponent).getSessionLogger();
    Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
    application.sessionLogger = logger;
    Context context = (Context) applicationContextProvider.get();
    // A second getter call, used for the handler; whether it returns the same logger as above
    // depends on the global component.
    TarazedSessionLogger handlerLogger = ((DaggerGlobalComponent) globalComponent).getSessionLogger();
    Preconditions.checkNotNull(handlerLogger, "Cannot return null from a non-@Nullable component method");
    // Taken from the global component's provider field, the same source the session notifier
    // adapter uses.
    TarazedSessionNotifier notifier = (TarazedSessionNotifier) ((DaggerGlobalComponent) globalComponent).provideTarazedSessionNotifierProvider.get();
    Preconditions.checkNotNull(notifier, "Cannot return null from a non-@Nullable component method");
    BroadcastReceiverHelper broadcastReceiverHelper = (BroadcastReceiverHelper) broadcastReceiverHelperProvider.get();
    // Cached, so repeated injections and every other consumer share one manager.
    AppOpenedDetectorManager appOpenedDetectorManager = (AppOpenedDetectorManager) appOpenedDetectorManagerProvider.get();
    TarazedSessionLogger keyguardLogger = ((DaggerGlobalComponent) globalComponent).getSessionLogger();
    Preconditions.checkNotNull(keyguardLogger, "Cannot return null from a non-@Nullable component method");
    KeyguardListener keyguardListener = (KeyguardListener) keyguardListenerProvider.get();
    // Built new on every injectMembers call, unlike the cached listener it wraps.
    KeyguardDetector keyguardDetector = new KeyguardDetector(keyguardLogger, keyguardListener);
    RebootManager rebootManager = (RebootManager) rebootManagerProvider.get();
    // Constructed directly rather than through a provider, from the seven values gathered above,
    // in this constructor's parameter order.
    application.sessionNotificationHandler = new SessionNotificationHandler(context, handlerLogger, notifier, broadcastReceiverHelper,
        appOpenedDetectorManager, keyguardDetector, rebootManager);
    // This and the fields below come from cached providers, so the application shares these
    // instances with anything else drawn from this component.
    application.componentRegistrar = (ComponentRegistrar) componentRegistrarProvider.get();
    application.accessibilitySettingsHelper = (AccessibilitySettingsHelper) accessibilitySettingsHelperProvider.get();
    // Metrics helper read through the global getter, with the same null check as the adapter.
    TarazedMetricsHelper metricsHelper = ((DaggerGlobalComponent) globalComponent).getMetricsHelper();
    Preconditions.checkNotNull(metricsHelper, "Cannot return null from a non-@Nullable component method");
    application.metricsHelper = metricsHelper;
    application.callDeviceV2Receiver = (CallDeviceV2Receiver) callDeviceV2ReceiverProvider.get();
    application.dcapsScheduler = (TarazedDCAPSScheduler) dcapsSchedulerProvider.get();
  }

  /**
   * Holds the two inputs build() requires. Both fields are public and are set directly by the
   * caller, because the class has no setter methods.
   */
  public static final class Builder {
    public ApplicationModule applicationModule;

    public GlobalComponent globalComponent;

    private Builder() {}

    /**
     * Fails fast on a missing input, then creates a component and assigns its providers. The order
     * matters because each factory keeps the provider objects passed to it when it is constructed,
     * and a field read before its assignment is still null and would be passed as null.
     */
    public final DaggerApplicationComponent build() {
      ApplicationModule applicationModule = this.applicationModule;
      // Checked before any wiring, so a missing module throws IllegalStateException naming
      // ApplicationModule and no component is created.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      GlobalComponent globalComponent = this.globalComponent;
      // Same rule for the global component; the message names GlobalComponent.
      if (globalComponent == null) {
        throw new IllegalStateException(GlobalComponent.class.getCanonicalName() + " must be set");
      }
      // Uses the implicit constructor, so every field is null until it is assigned below.
      DaggerApplicationComponent component = new DaggerApplicationComponent();
      // Each receiver builder provider holds this component, because its get() creates an inner
      // builder on it.
      component.fireTVBackButtonReceiverBuilderProvider = new DaggerApplicationComponent$1(component);
      component.passwordFieldCreatedReceiverBuilderProvider = new DaggerApplicationComponent$2(component);
      component.sessionAccountChangedReceiverBuilderProvider = new DaggerApplicationComponent$3(component);
      component.bootActionsReceiverBuilderProvider = new DaggerApplicationComponent$4(component);
      component.userUnlockedReceiverBuilderProvider = new DaggerApplicationComponent$5(component);
      // Stored for injectMembers and the receiver impls; the adapters built below are given the
      // builder's local reference instead.
      component.globalComponent = globalComponent;
      // Providers wrapped in DoubleCheck.provider cache their first result. Bare global-component
      // adapters, such as the session logger adapter below, query the global graph on every get().
      component.applicationContextProvider =
          DoubleCheck.provider(new ApplicationModule_ApplicationContextFactory(applicationModule));
      component.sessionLoggerProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getSessionLogger(globalComponent);
      component.deviceInfoUtilityAndroidProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid(globalComponent);
      // Wraps deviceInfoUtilityAndroidProvider, so that adapter must be assigned first; swapping
      // the two lines would hand this factory null.
      component.deviceInfoUtility1PProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideDeviceInfoUtility1PFactory(
              applicationModule, component.deviceInfoUtilityAndroidProvider));
      component.metricsHelperProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getMetricsHelper(globalComponent);
      // Takes the session logger, 1P device info and metrics helper providers, all of them
      // assigned just above.
      component.broadcastReceiverHelperProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideBroadcastReceiverHelperFactory(
              applicationModule,
              component.sessionLoggerProvider,
              component.deviceInfoUtility1PProvider,
              component.metricsHelperProvider));
      // The lock screen helper is passed only to the app-opened detectors factory.
      component.lockScreenHelperProvider =
          DoubleCheck.provider(new LockScreenHelper_Factory(
              component.applicationContextProvider,
              component.deviceInfoUtility1PProvider,
              component.sessionLoggerProvider));
      // Local, because the app-opened detectors factory is the only one that needs the main-looper
      // handler.
      Provider mainLooperHandlerProvider = DoubleCheck.provider(new ApplicationModule_MainLooperHandlerFactory(applicationModule));
      // This adapter and the next three are assigned here because appOpenedDetectorsProvider, just
      // below, is the first factory that takes them.
      component.bizMetricsHelperProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getBizMetricsHelper(globalComponent);
      component.sessionNotifierProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getSessionNotifier(globalComponent);
      component.coroutineScopeProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getCoroutineScope(globalComponent);
      component.dispatcherProviderProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getDispatcherProvider(globalComponent);
      // Takes ten providers, including the local main-looper handler and the lock screen helper;
      // its cached result goes only to the detector manager.
      component.appOpenedDetectorsProvider =
          DoubleCheck.provider(new ApplicationModule_AppOpenedDetectorsFactory(
              applicationModule,
              component.lockScreenHelperProvider,
              mainLooperHandlerProvider,
              component.deviceInfoUtility1PProvider,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.bizMetricsHelperProvider,
              component.sessionNotifierProvider,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider));
      // Local activity listener; its only consumer is the detector manager below.
      Provider activityListenerAOSPProvider =
          DoubleCheck.provider(new ActivityListenerAOSP_Factory(
              component.applicationContextProvider,
              component.sessionLoggerProvider,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider));
      // Combines the detectors, the activity listener and shared helpers; injectMembers hands the
      // cached manager to SessionNotificationHandler.
      component.appOpenedDetectorManagerProvider =
          DoubleCheck.provider(new AppOpenedDetectorManager_Factory(
              component.applicationContextProvider,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.appOpenedDetectorsProvider,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider,
              component.deviceInfoUtility1PProvider,
              activityListenerAOSPProvider));
      // Left unwrapped and handed to the keyguard listener factory, so it is not cached by
      // DoubleCheck here.
      KeyguardListenerAOSP_Factory keyguardListenerAOSPFactory =
          new KeyguardListenerAOSP_Factory(component.applicationContextProvider, component.sessionLoggerProvider);
      // Receives the uncached AOSP listener factory as one input, together with the logger,
      // metrics, 1P device info, scope and dispatcher.
      component.keyguardListenerProvider =
          DoubleCheck.provider(new ApplicationModule_KeyguardListenerFactory(
              applicationModule,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.deviceInfoUtility1PProvider,
              keyguardListenerAOSPFactory,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider));
      // Depends only on the module; the device reboot helper and VoiceViewManager both take it.
      component.appEventSenderProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideAppEventSenderFactory(applicationModule));
      // Local reboot helper; its only consumer is rebootManagerProvider.
      Provider deviceRebootHelperProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideDeviceRebootHelperFactory(
              applicationModule,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.appEventSenderProvider,
              component.broadcastReceiverHelperProvider));
      // Assigned before appEventHandlersProvider, which takes it; injectMembers also reads it for
      // the notification handler.
      component.rebootManagerProvider =
          DoubleCheck.provider(new RebootManager_Factory(
              component.sessionLoggerProvider,
              deviceRebootHelperProvider,
              component.applicationContextProvider,
              component.deviceInfoUtility1PProvider,
              component.sessionNotifierProvider,
              component.metricsHelperProvider,
              component.bizMetricsHelperProvider,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider));
      // This and the next two account inputs must exist before accountMetadataProvider and
      // aztecTokenProvider, which take them.
      component.multipleAccountManagerProvider =
          DoubleCheck.provider(new ApplicationModule_MultipleAccountManagerFactory(
              applicationModule, component.applicationContextProvider));
      // Mapping type derived from 1P device info; SessionAccountChangedReceiver also receives the
      // cached value.
      component.primaryUserMappingTypeProvider =
          DoubleCheck.provider(new ApplicationModule_ProvidePrimaryUserMappingTypeFactory(
              applicationModule, component.deviceInfoUtility1PProvider));
      component.customerAttributeStoreProvider =
          DoubleCheck.provider(new ApplicationModule_CustomerAttributeStoreFactory(applicationModule));
      // accountMetadataProvider, right below, is the first factory to take this adapter, so it
      // cannot be assigned any later.
      component.loggerProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getLogger(globalComponent);
      component.accountMetadataProvider =
          DoubleCheck.provider(new AccountMetadataProvider1P_Factory(
              component.multipleAccountManagerProvider,
              component.primaryUserMappingTypeProvider,
              component.customerAttributeStoreProvider,
              component.loggerProvider));
      // Display resolution helper shared by both the AOSP and the Fire OS input injectors.
      component.displayResolutionHelperProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideDisplayResolutionHelperFactory(applicationModule));
      // AOSP injector; inputInjectorProvider receives it together with the Fire OS injector.
      component.aospInputInjectorProvider =
          DoubleCheck.provider(new AOSPInputInjector_Factory(
              component.applicationContextProvider,
              component.sessionLoggerProvider,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider,
              component.displayResolutionHelperProvider));
      // TV remote helper; the virtual remote, the Fire OS injector and app metadata all take it.
      component.tvRemoteHelperProvider =
          DoubleCheck.provider(new ApplicationModule_TvRemoteHelperFactory(
              applicationModule, component.sessionLoggerProvider));
      component.tvIndicatorManagerProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getTVIndicatorManager(globalComponent);
      // virtualRemoteFactory is not wrapped in DoubleCheck. Each get() may therefore build a new
      // VirtualRemote for whoever pulls it, such as FireOSInputInjector.
      component.virtualRemoteFactory =
          new VirtualRemote_Factory(
              component.applicationContextProvider,
              component.sessionLoggerProvider,
              component.tvRemoteHelperProvider,
              component.tvIndicatorManagerProvider,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider);
      // Takes virtualRemoteFactory, so that factory must already be assigned.
      component.fireOSInputInjectorProvider =
          DoubleCheck.provider(new FireOSInputInjector_Factory(
              component.applicationContextProvider,
              component.tvRemoteHelperProvider,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.virtualRemoteFactory,
              component.deviceInfoUtility1PProvider,
              component.coroutineScopeProvider,
              component.displayResolutionHelperProvider));
      // Takes both injector providers and 1P device info; only its cached result is passed on, to
      // appEventHandlersProvider.
      component.inputInjectorProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideInputInjectorFactory(
              applicationModule,
              component.deviceInfoUtility1PProvider,
              component.aospInputInjectorProvider,
              component.fireOSInputInjectorProvider));
      // Uses the Android device info adapter rather than the 1P provider; injectMembers also
      // assigns the cached helper to the application.
      component.accessibilitySettingsHelperProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideAccessibilitySettingsHelperFactory(
              applicationModule,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.deviceInfoUtilityAndroidProvider));
      // VoiceViewManager takes ten providers, among them the cached accessibility helper and app
      // event sender.
      component.voiceViewManagerProvider =
          DoubleCheck.provider(new VoiceViewManager_Factory(
              component.applicationContextProvider,
              component.deviceInfoUtilityAndroidProvider,
              component.sessionNotifierProvider,
              component.accessibilitySettingsHelperProvider,
              component.appEventSenderProvider,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.bizMetricsHelperProvider,
              component.coroutineScopeProvider,
              component.dispatcherProviderProvider));
      // Groups the input injector, VoiceView manager, reboot manager and accessibility helper into
      // the handlers that appEventHandlerProvider wraps.
      component.appEventHandlersProvider =
          DoubleCheck.provider(new ApplicationModule_AppEventHandlersFactory(
              applicationModule,
              component.inputInjectorProvider,
              component.voiceViewManagerProvider,
              component.rebootManagerProvider,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.deviceInfoUtility1PProvider,
              component.accessibilitySettingsHelperProvider));
      component.appEventHandlerProvider =
          DoubleCheck.provider(new AppEventHandlerProvider1P_Factory(component.appEventHandlersProvider));
      // App metadata built from the accessibility and TV remote helpers.
      component.appMetadataProvider =
          DoubleCheck.provider(new AppMetadataProvider1P_Factory(
              component.accessibilitySettingsHelperProvider, component.tvRemoteHelperProvider));
      // Token management from the application context; its only consumer is the Aztec token
      // provider.
      component.tokenManagementProvider =
          DoubleCheck.provider(new ApplicationModule_TokenManagementFactory(
              applicationModule, component.applicationContextProvider));
      component.aztecTokenProvider =
          DoubleCheck.provider(new AztecTokenProvider1P_Factory(
              component.multipleAccountManagerProvider,
              component.primaryUserMappingTypeProvider,
              component.tokenManagementProvider,
              component.sessionLoggerProvider,
              component.loggerProvider,
              component.metricsHelperProvider));
      // The factory is a shared INSTANCE with no inputs; DoubleCheck still caches one typeface
      // provider per component.
      component.typefaceProvider = DoubleCheck.provider(TypefaceProvider1P_Factory.INSTANCE);
      // Needs all five providers above, which is why it comes after them.
      component.componentRegistrarProvider =
          DoubleCheck.provider(new ComponentRegistrar_Factory(
              component.accountMetadataProvider,
              component.appEventHandlerProvider,
              component.appMetadataProvider,
              component.aztecTokenProvider,
              component.typefaceProvider));
      // Notification message handler adapter; its only consumer is the inbound message callback.
      component.notificationMessageHandlerProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getNotificationMessageHandler(globalComponent);
      component.inboundMessageCallbackProvider =
          DoubleCheck.provider(new TarazedInboundMessageCallback_Factory(
              component.applicationContextProvider,
              component.sessionLoggerProvider,
              component.metricsHelperProvider,
              component.notificationMessageHandlerProvider));
      // The call receiver wraps the cached inbound message callback; injectMembers assigns its
      // cached instance to the application.
      component.callDeviceV2ReceiverProvider =
          DoubleCheck.provider(new CallDeviceV2Receiver_Factory(
              component.sessionLoggerProvider, component.inboundMessageCallbackProvider));
      // The work manager and Arcus helper adapters are consumed only by the DCAPS scheduler
      // factory.
      component.workManagerProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getWorkManager(globalComponent);
      component.arcusHelperProvider = new com_amazon_tarazed_dagger_components_GlobalComponent_getArcusHelper(globalComponent);
      component.dcapsSchedulerProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideDCAPSSchedulerFactory(
              applicationModule, component.workManagerProvider, component.arcusHelperProvider, component.loggerProvider));
      // Built from the module alone; this is the last assignment before the finished component is
      // returned.
      component.amazonUserManagerProvider =
          DoubleCheck.provider(new ApplicationModule_ProvideAmazonUserManagerFactory(applicationModule));
      return component;
    }

    /**
     * The int argument is ignored; this is the public route to the private no-argument
     * constructor.
     */
    public Builder(int i) {
      this();
    }
  }

  /**
   * Forwards each get() to the global session logger getter without caching; a null result throws
   * NullPointerException with this message.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getSessionLogger implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      TarazedSessionLogger logger = ((DaggerGlobalComponent) globalComponent).getSessionLogger();
      Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
      return logger;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getSessionLogger(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Same pattern for the Android device info utility; deviceInfoUtility1PProvider and the
   * accessibility and VoiceView factories take it.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      DeviceInfoUtilityAndroid deviceInfoUtility = ((DaggerGlobalComponent) globalComponent).getDeviceInfoUtilityAndroid();
      Preconditions.checkNotNull(deviceInfoUtility, "Cannot return null from a non-@Nullable component method");
      return deviceInfoUtility;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getDeviceInfoUtilityAndroid(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Forwards to the global metrics helper getter on every call.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getMetricsHelper implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      TarazedMetricsHelper metricsHelper = ((DaggerGlobalComponent) globalComponent).getMetricsHelper();
      Preconditions.checkNotNull(metricsHelper, "Cannot return null from a non-@Nullable component method");
      return metricsHelper;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getMetricsHelper(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Reads the global provideBizMetricsHelperProvider field instead of a getter, then applies the
   * same null check.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getBizMetricsHelper implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      BizMetricsHelper bizMetricsHelper = (BizMetricsHelper) ((DaggerGlobalComponent) globalComponent).provideBizMetricsHelperProvider.get();
      Preconditions.checkNotNull(bizMetricsHelper, "Cannot return null from a non-@Nullable component method");
      return bizMetricsHelper;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getBizMetricsHelper(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Reads the global session notifier provider field, the same source that injectMembers and
   * SessionAccountChangedReceiver read directly.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getSessionNotifier implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      TarazedSessionNotifier notifier = (TarazedSessionNotifier) ((DaggerGlobalComponent) globalComponent).provideTarazedSessionNotifierProvider.get();
      Preconditions.checkNotNull(notifier, "Cannot return null from a non-@Nullable component method");
      return notifier;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getSessionNotifier(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Returns the global main coroutine scope, read from its provider field on every call.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getCoroutineScope implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      CoroutineScope scope = (CoroutineScope) ((DaggerGlobalComponent) globalComponent).provideMainCoroutineScopeProvider.get();
      Preconditions.checkNotNull(scope, "Cannot return null from a non-@Nullable component method");
      return scope;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getCoroutineScope(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Returns the global default dispatcher provider on every call.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getDispatcherProvider implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      DispatcherProvider dispatcherProvider = (DispatcherProvider) ((DaggerGlobalComponent) globalComponent).provideDefaultDispatcherProvider.get();
      Preconditions.checkNotNull(dispatcherProvider, "Cannot return null from a non-@Nullable component method");
      return dispatcherProvider;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getDispatcherProvider(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Forwards to the global TarazedLogger getter; it is a separate source from the session logger
   * adapter.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getLogger implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      TarazedLogger logger = ((DaggerGlobalComponent) globalComponent).getLogger();
      Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
      return logger;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getLogger(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Casts the result of the TV indicator manager provider to TVUIManager, so a value of any other
   * type throws ClassCastException.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getTVIndicatorManager implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      TVUIManager manager = (TVUIManager) ((DaggerGlobalComponent) globalComponent).provideTVIndicatorManagerProvider.get();
      Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable component method");
      return manager;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getTVIndicatorManager(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Forwards to the global notification message handler provider field.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getNotificationMessageHandler implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      NotificationMessageHandler handler = (NotificationMessageHandler) ((DaggerGlobalComponent) globalComponent).notificationMessageHandlerProvider.get();
      Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
      return handler;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getNotificationMessageHandler(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Forwards to the global WorkManager getter.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getWorkManager implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      WorkManager workManager = ((DaggerGlobalComponent) globalComponent).getWorkManager();
      Preconditions.checkNotNull(workManager, "Cannot return null from a non-@Nullable component method");
      return workManager;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getWorkManager(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Forwards to the global ArcusHelper getter.
   */
  public static class com_amazon_tarazed_dagger_components_GlobalComponent_getArcusHelper implements Provider {
    public final GlobalComponent globalComponent;

    @Override
    public final Object get() {
      ArcusHelper arcusHelper = ((DaggerGlobalComponent) globalComponent).getArcusHelper();
      Preconditions.checkNotNull(arcusHelper, "Cannot return null from a non-@Nullable component method");
      return arcusHelper;
    }

    public com_amazon_tarazed_dagger_components_GlobalComponent_getArcusHelper(GlobalComponent globalComponent) {
      this.globalComponent = globalComponent;
    }
  }

  /**
   * Injects three global values: session logger, TarazedLogger and metrics helper. It works on the
   * object passed to injectMembers, not on the builder's seeded instance.
   */
  public final class UserUnlockedReceiverSubcomponentImpl implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
      UserUnlockedReceiver receiver = (UserUnlockedReceiver) o;
      DaggerApplicationComponent component = DaggerApplicationComponent.this;
      TarazedSessionLogger sessionLogger = ((DaggerGlobalComponent) component.globalComponent).getSessionLogger();
      Preconditions.checkNotNull(sessionLogger, "Cannot return null from a non-@Nullable component method");
      receiver.sessionLogger = sessionLogger;
      TarazedLogger logger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
      Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
      receiver.tarazedLogger = logger;
      TarazedMetricsHelper metricsHelper = ((DaggerGlobalComponent) component.globalComponent).getMetricsHelper();
      Preconditions.checkNotNull(metricsHelper, "Cannot return null from a non-@Nullable component method");
      receiver.metricsHelper = metricsHelper;
    }
  }

  /**
   * A new one comes from the fifth numbered provider on each get(); seedInstance must be called
   * before build.
   */
  public final class UserUnlockedReceiverSubcomponentBuilder
      extends AppActivityBuildModule_UserUnlockedReceiver$UserUnlockedReceiverSubcomponent$Builder {
    public UserUnlockedReceiver seedInstance;

    @Override
    public final MembersInjector build() {
      // Only checks that a receiver was seeded; the seeded instance is not handed to the impl.
      if (seedInstance == null) {
        throw new IllegalStateException(UserUnlockedReceiver.class.getCanonicalName() + " must be set");
      }
      return new UserUnlockedReceiverSubcomponentImpl();
    }

    @Override
    public final void seedInstance(Object o) {
      UserUnlockedReceiver receiver = (UserUnlockedReceiver) o;
      // A null receiver throws NullPointerException here, so the null check in build can fail only
      // when seedInstance was never called.
      Objects.requireNonNull(receiver);
      seedInstance = receiver;
    }
  }

  /**
   * Injects the three global values, then this component's cached broadcast receiver helper and 1P
   * device info, then the global main scope and default dispatcher.
   */
  public final class BootActionsReceiverSubcomponentImpl implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
      BootActionsReceiver receiver = (BootActionsReceiver) o;
      DaggerApplicationComponent component = DaggerApplicationComponent.this;
      TarazedSessionLogger sessionLogger = ((DaggerGlobalComponent) component.globalComponent).getSessionLogger();
      Preconditions.checkNotNull(sessionLogger, "Cannot return null from a non-@Nullable component method");
      receiver.sessionLogger = sessionLogger;
      TarazedLogger logger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
      Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
      receiver.tarazedLogger = logger;
      TarazedMetricsHelper metricsHelper = ((DaggerGlobalComponent) component.globalComponent).getMetricsHelper();
      Preconditions.checkNotNull(metricsHelper, "Cannot return null from a non-@Nullable component method");
      receiver.metricsHelper = metricsHelper;
      receiver.broadcastReceiverHelper = (BroadcastReceiverHelper) component.broadcastReceiverHelperProvider.get();
      // The cached 1P device info, cast to DeviceInfoUtilityAndroid1P to match the receiver's
      // field.
      receiver.deviceInfoUtility = (DeviceInfoUtilityAndroid1P) component.deviceInfoUtility1PProvider.get();
      CoroutineScope scope = (CoroutineScope) ((DaggerGlobalComponent) component.globalComponent).provideMainCoroutineScopeProvider.get();
      Preconditions.checkNotNull(scope, "Cannot return null from a non-@Nullable component method");
      receiver.coroutineScope = scope;
      DispatcherProvider dispatcherProvider = (DispatcherProvider) ((DaggerGlobalComponent) component.globalComponent).provideDefaultDispatcherProvider.get();
      Preconditions.checkNotNull(dispatcherProvider, "Cannot return null from a non-@Nullable component method");
      receiver.dispatcherProvider = dispatcherProvider;
    }
  }

  /**
   * Follows the same rule as the other receiver builders: seed first, then build, or build throws
   * IllegalStateException.
   */
  public final class BootActionsReceiverSubcomponentBuilder
      extends AppActivityBuildModule_BootActionsReceiver$BootActionsReceiverSubcomponent$Builder {
    public BootActionsReceiver seedInstance;

    @Override
    public final MembersInjector build() {
      if (seedInstance == null) {
        throw new IllegalStateException(BootActionsReceiver.class.getCanonicalName() + " must be set");
      }
      return new BootActionsReceiverSubcomponentImpl();
    }

    @Override
    public final void seedInstance(Object o) {
      BootActionsReceiver receiver = (BootActionsReceiver) o;
      Objects.requireNonNull(receiver);
      seedInstance = receiver;
    }
  }

  /**
   * The widest injection. It takes the account manager and mapping type from this component's
   * caches, and the session logger, metrics, biz metrics, notifier, device info, scope and
   * dispatcher from the global component.
   */
  public final class SessionAccountChangedReceiverSubcomponentImpl implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
      SessionAccountChangedReceiver receiver = (SessionAccountChangedReceiver) o;
      DaggerApplicationComponent component = DaggerApplicationComponent.this;
      TarazedSessionLogger sessionLogger = ((DaggerGlobalComponent) component.globalComponent).getSessionLogger();
      Preconditions.checkNotNull(sessionLogger, "Cannot return null from a non-@Nullable component method");
      receiver.sessionLogger = sessionLogger;
      receiver.multipleAccountManager = (MultipleAccountManager) component.multipleAccountManagerProvider.get();
      receiver.primaryUserMappingType = (MultipleAccountManager.PrimaryUserMappingType) component.primaryUserMappingTypeProvider.get();
      TarazedMetricsHelper metricsHelper = ((DaggerGlobalComponent) component.globalComponent).getMetricsHelper();
      Preconditions.checkNotNull(metricsHelper, "Cannot return null from a non-@Nullable component method");
      receiver.metricsHelper = metricsHelper;
      BizMetricsHelper bizMetricsHelper = (BizMetricsHelper) ((DaggerGlobalComponent) component.globalComponent).provideBizMetricsHelperProvider.get();
      Preconditions.checkNotNull(bizMetricsHelper, "Cannot return null from a non-@Nullable component method");
      receiver.bizMetricsHelper = bizMetricsHelper;
      TarazedSessionNotifier notifier = (TarazedSessionNotifier) ((DaggerGlobalComponent) component.globalComponent).provideTarazedSessionNotifierProvider.get();
      Preconditions.checkNotNull(notifier, "Cannot return null from a non-@Nullable component method");
      receiver.sessionNotifier = notifier;
      // This device info comes from the global provideDeviceInfoUtilityProvider, not from the 1P
      // provider that BootActionsReceiver gets.
      DeviceInfoUtility deviceInfoUtility = (DeviceInfoUtility) ((DaggerGlobalComponent) component.globalComponent).provideDeviceInfoUtilityProvider.get();
      Preconditions.checkNotNull(deviceInfoUtility, "Cannot return null from a non-@Nullable component method");
      receiver.deviceInfoUtility = deviceInfoUtility;
      CoroutineScope scope = (CoroutineScope) ((DaggerGlobalComponent) component.globalComponent).provideMainCoroutineScopeProvider.get();
      Preconditions.checkNotNull(scope, "Cannot return null from a non-@Nullable component method");
      receiver.coroutineScope = scope;
      DispatcherProvider dispatcherProvider = (DispatcherProvider) ((DaggerGlobalComponent) component.globalComponent).provideDefaultDispatcherProvider.get();
      Preconditions.checkNotNull(dispatcherProvider, "Cannot return null from a non-@Nullable component method");
      receiver.dispatcherProvider = dispatcherProvider;
    }
  }

  /**
   * Seed with a SessionAccountChangedReceiver, then build; an unseeded build throws
   * IllegalStateException.
   */
  public final class SessionAccountChangedReceiverSubcomponentBuilder
      extends AppActivityBuildModule_SessionAccountChangedReceiver$SessionAccountChangedReceiverSubcomponent$Builder {
    public SessionAccountChangedReceiver seedInstance;

    @Override
    public final MembersInjector build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SessionAccountChangedReceiver.class.getCanonicalName() + " must be set");
      }
      return new SessionAccountChangedReceiverSubcomponentImpl();
    }

    @Override
    public final void seedInstance(Object o) {
      SessionAccountChangedReceiver receiver = (SessionAccountChangedReceiver) o;
      Objects.requireNonNull(receiver);
      seedInstance = receiver;
    }
  }

  /**
   * Injects only the session logger; the receiver is held as a BaseReceiver, and the field is
   * assigned through that type.
   */
  public final class PasswordFieldCreatedReceiverSubcomponentImpl implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
      BaseReceiver receiver = (PasswordFieldCreatedReceiver) o;
      TarazedSessionLogger logger = ((DaggerGlobalComponent) DaggerApplicationComponent.this.globalComponent).getSessionLogger();
      Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
      receiver.sessionLogger = logger;
    }
  }

  /**
   * Seed-then-build builder for PasswordFieldCreatedReceiver, returned by the second numbered
   * provider.
   */
  public final class PasswordFieldCreatedReceiverSubcomponentBuilder
      extends AppActivityBuildModule_PasswordFieldCreatedReceiver$PasswordFieldCreatedReceiverSubcomponent$Builder {
    public PasswordFieldCreatedReceiver seedInstance;

    @Override
    public final MembersInjector build() {
      if (seedInstance == null) {
        throw new IllegalStateException(PasswordFieldCreatedReceiver.class.getCanonicalName() + " must be set");
      }
      return new PasswordFieldCreatedReceiverSubcomponentImpl();
    }

    @Override
    public final void seedInstance(Object o) {
      PasswordFieldCreatedReceiver receiver = (PasswordFieldCreatedReceiver) o;
      Objects.requireNonNull(receiver);
      seedInstance = receiver;
    }
  }

  /**
   * Injects the session logger and metrics helper, both read from the global component.
   */
  public final class FireTVBackButtonReceiverSubcomponentImpl implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
      FireTVBackButtonReceiver receiver = (FireTVBackButtonReceiver) o;
      DaggerApplicationComponent component = DaggerApplicationComponent.this;
      TarazedSessionLogger logger = ((DaggerGlobalComponent) component.globalComponent).getSessionLogger();
      Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
      receiver.sessionLogger = logger;
      TarazedMetricsHelper metricsHelper = ((DaggerGlobalComponent) component.globalComponent).getMetricsHelper();
      Preconditions.checkNotNull(metricsHelper, "Cannot return null from a non-@Nullable component method");
      receiver.metricsHelper = metricsHelper;
    }
  }

  /**
   * Builder returned by the first numbered provider; it follows the same seed-then-build rules.
   */
  public final class FireTVBackButtonReceiverSubcomponentBuilder
      extends AppActivityBuildModule_BackButtonReceiver$FireTVBackButtonReceiverSubcomponent$Builder {
    public FireTVBackButtonReceiver seedInstance;

    @Override
    public final MembersInjector build() {
      if (seedInstance == null) {
        throw new IllegalStateException(FireTVBackButtonReceiver.class.getCanonicalName() + " must be set");
      }
      return new FireTVBackButtonReceiverSubcomponentImpl();
    }

    @Override
    public final void seedInstance(Object o) {
      FireTVBackButtonReceiver receiver = (FireTVBackButtonReceiver) o;
      Objects.requireNonNull(receiver);
      seedInstance = receiver;
    }
  }
}
