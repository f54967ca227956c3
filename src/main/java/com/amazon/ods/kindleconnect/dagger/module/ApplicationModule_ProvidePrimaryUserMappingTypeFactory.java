/*
 * Supplies the primary-user mapping type for injection. Each get() call first fetches device info
 * through deviceInfoProvider, then picks the mapping from it.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvidePrimaryUserMappingTypeFactory implements Provider {
    public final ApplicationModule module;
    public final Provider deviceInfoProvider;

    public ApplicationModule_ProvidePrimaryUserMappingTypeFactory(ApplicationModule module, Provider deviceInfoProvider) {
        this.module = module;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public Object get() {
        DeviceInfoUtilityAndroid1P deviceInfo = (DeviceInfoUtilityAndroid1P) this.deviceInfoProvider.get();
        MultipleAccountManager.PrimaryUserMappingType mappingType;
        // When isKindle() is true, the no-argument mapping is used; otherwise the mapping is built
        // for profile 0 through createPrimaryMappingForProfile.
        if (deviceInfo.isKindle()) {
            mappingType = new MultipleAccountManager.PrimaryUserMappingType();
        } else {
            mappingType = MultipleAccountManager.PrimaryUserMappingType.createPrimaryMappingForProfile(0);
        }

        // Throws if the chosen mapping is null, because this provides method is not marked
        // nullable.
        Preconditions.checkNotNull(mappingType, "Cannot return null from a non-@Nullable @Provides method");
        return mappingType;
    }
}
