package com.amazon.ods.kindleconnect.handlers.inputinject;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.utility.DisplayResolutionHelper;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

/**
 * Dependency provider: every get() builds a new AOSPInputInjector.
 */
public final class AOSPInputInjector_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider loggerProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;
    public final Provider displayResolutionHelperProvider;

    public AOSPInputInjector_Factory(Provider contextProvider, Provider loggerProvider, Provider coroutineScopeProvider,
            Provider dispatchersProvider, Provider displayResolutionHelperProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
        this.displayResolutionHelperProvider = displayResolutionHelperProvider;
    }

    @Override
    public final Object get() {
        return new AOSPInputInjector(
                (Context) contextProvider.get(),
                (TarazedSessionLogger) loggerProvider.get(),
                (CoroutineScope) coroutineScopeProvider.get(),
                (DispatcherProvider) dispatchersProvider.get(),
                (DisplayResolutionHelper) displayResolutionHelperProvider.get());
    }
}
