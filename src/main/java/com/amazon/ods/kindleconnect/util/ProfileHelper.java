/*
 * Gathers device, account, metrics and logging dependencies into static fields once, when the
 * class is first loaded, by reading the application component and its global component. Loading
 * therefore needs the application component to be set first, or initialization fails. The single
 * instance carries no state of its own; callers read the static fields.
 */
package com.amazon.ods.kindleconnect.util;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.ods.kindleconnect.application.TarazedApplication;
import com.amazon.ods.kindleconnect.dagger.component.DaggerApplicationComponent;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Holds account, metrics and logging dependencies taken from the application component.
 */
public final class ProfileHelper {

    public static final ProfileHelper INSTANCE = new ProfileHelper();
    public static final DeviceInfoUtility deviceInfoUtility;
    public static final MultipleAccountManager accountManager;
    public static final Provider amazonUserManagerProvider;
    public static final MultipleAccountManager.PrimaryUserMappingType primaryUserMappingType;
    public static final CustomerAttributeStore customerAttributeStore;
    public static final TarazedMetricsHelper metricsHelper;
    public static final TarazedSessionLogger sessionLogger;

    static {
        // When this is null, the initializer throws IllegalStateException, which reaches the
        // caller as ExceptionInInitializerError; later uses of the class then fail with
        // NoClassDefFoundError.
        final DaggerApplicationComponent component = TarazedApplication.applicationComponent;
        if (component == null) {
            throw new IllegalStateException("Application component has not been initialized");
        }
        // The cast assumes the global component is a DaggerGlobalComponent and throws
        // ClassCastException otherwise.
        final DaggerGlobalComponent globalComponent = (DaggerGlobalComponent) component.globalComponent;

        // Keeps the provider itself rather than a value, so each caller fetches a user manager on
        // demand.
        amazonUserManagerProvider = component.amazonUserManagerProvider;

        deviceInfoUtility = (DeviceInfoUtility) globalComponent.provideDeviceInfoUtilityProvider.get();
        // The null check runs after the assignment, so a null value stops initialization with
        // NullPointerException.
        Preconditions.checkNotNull(deviceInfoUtility, "Cannot return null from a non-@Nullable component method");
        accountManager = (MultipleAccountManager) component.multipleAccountManagerProvider.get();
        primaryUserMappingType = (MultipleAccountManager.PrimaryUserMappingType) component.primaryUserMappingTypeProvider.get();
        customerAttributeStore = (CustomerAttributeStore) component.customerAttributeStoreProvider.get();
        metricsHelper = globalComponent.getMetricsHelper();
        Preconditions.checkNotNull(metricsHelper, "Cannot return null from a non-@Nullable component method");
        sessionLogger = globalComponent.getSessionLogger();
        Preconditions.checkNotNull(sessionLogger, "Cannot return null from a non-@Nullable component method");
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private ProfileHelper(){
    }
}
