/*
 * Builds a TokenManagement from the Context that contextProvider yields. Each get() call resolves
 * the Context again and creates a new instance, so callers never share one through this factory.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import android.content.Context;

import com.amazon.identity.auth.device.api.TokenManagement;

import javax.inject.Provider;

public final class ApplicationModule_TokenManagementFactory implements Provider {
    public final ApplicationModule module;
    public final Provider contextProvider;

    public ApplicationModule_TokenManagementFactory(ApplicationModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        TokenManagement tokenManagement = new TokenManagement((Context) this.contextProvider.get());
        return tokenManagement;
    }
}
