package com.amazon.ods.kindleconnect.detectors.keyguard;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;

import javax.inject.Provider;

/**
 * Dependency provider: every get() builds a new KeyguardListenerAOSP.
 */
public final class KeyguardListenerAOSP_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider loggerProvider;

    public KeyguardListenerAOSP_Factory(Provider contextProvider, Provider loggerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        return new KeyguardListenerAOSP((Context) contextProvider.get(), (TarazedSessionLogger) loggerProvider.get());
    }
}
