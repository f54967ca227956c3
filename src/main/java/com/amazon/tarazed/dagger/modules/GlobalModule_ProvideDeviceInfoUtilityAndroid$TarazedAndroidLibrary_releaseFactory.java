/*
 * Applies the same package-name test as the DeviceInfoUtility factory to choose between the 1P and
 * 3P classes. GlobalInjector wraps the two factories in separate providers, so each yields its own
 * instance.
 */
package com.amazon.tarazed.dagger.modules;

import android.content.Context;

import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid3P;

import javax.inject.Provider;

public final class GlobalModule_ProvideDeviceInfoUtilityAndroid$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final GlobalModule module;

    @Override
    public final Object get() {
        Context context = module.context;
        return "com.amazon.ods.kindleconnect".equals(context.getPackageName()) ? new DeviceInfoUtilityAndroid1P(context)
                : new DeviceInfoUtilityAndroid3P(context);
    }

    public GlobalModule_ProvideDeviceInfoUtilityAndroid$TarazedAndroidLibrary_releaseFactory(GlobalModule module) {
        this.module = module;
    }
}
