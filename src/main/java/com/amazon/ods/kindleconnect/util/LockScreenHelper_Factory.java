/*
 * Supplies LockScreenHelper instances for dependency injection by pulling a context, a device-info
 * utility and a logger from three providers.
 */
package com.amazon.ods.kindleconnect.util;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import javax.inject.Provider;

public final class LockScreenHelper_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider deviceInfoProvider;
    public final Provider loggerProvider;

    public LockScreenHelper_Factory(Provider contextProvider, Provider deviceInfoProviderProvider, Provider loggerProvider) {
        this.contextProvider = contextProvider;
        this.deviceInfoProvider = deviceInfoProviderProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new helper; a provider that yields the wrong type fails here with
        // ClassCastException.
        return new LockScreenHelper(
            (Context)this.contextProvider.get(),
            (DeviceInfoUtilityAndroid1P)this.deviceInfoProvider.get(),
            (TarazedSessionLogger)this.loggerProvider.get()
        );
    }
}
