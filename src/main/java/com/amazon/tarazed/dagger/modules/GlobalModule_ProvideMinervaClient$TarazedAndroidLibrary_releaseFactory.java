/*
 * Supplies a MinervaClientImpl when MinervaClient.Companion.isMinervaSupported accepts the
 * module's Context, and a NullMinervaClient otherwise. GlobalInjector keeps the result in a local
 * provider that is passed only to the metrics helper factory.
 */
package com.amazon.tarazed.dagger.modules;

import android.content.Context;

import com.amazon.tarazed.metrics.MinervaClient;
import com.amazon.tarazed.metrics.MinervaClientImpl;
import com.amazon.tarazed.metrics.NullMinervaClient;

import javax.inject.Provider;

public final class GlobalModule_ProvideMinervaClient$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final GlobalModule module;

    @Override
    public final Object get() {
        GlobalModule module = this.module;
        Context context = module.context;
        return MinervaClient.Companion.isMinervaSupported(context) ? new MinervaClientImpl(context)
                : new NullMinervaClient();
    }

    public GlobalModule_ProvideMinervaClient$TarazedAndroidLibrary_releaseFactory(GlobalModule module) {
        this.module = module;
    }
}
