/*
 * Constructs an ActivityListenerAOSP by resolving four providers on every get() call: context,
 * session logger, coroutine scope and dispatchers. They are passed to the constructor in that
 * order. The providers are stored exactly as given, so whether a call gets new or shared
 * dependencies depends on how each provider was bound.
 */
package com.amazon.ods.kindleconnect.detectors.application;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;

import kotlinx.coroutines.CoroutineScope;
import javax.inject.Provider;

public final class ActivityListenerAOSP_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider loggerProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;

    public ActivityListenerAOSP_Factory(Provider contextProvider,
                                        Provider loggerProvider,
                                        Provider coroutineScopeProvider,
                                        Provider dispatchersProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public Object get() {
        // Each cast assumes the matching provider yields that type. A mismatch fails with
        // ClassCastException when get() runs, not when the factory is constructed.
        Context context = (Context) this.contextProvider.get();
        TarazedSessionLogger logger = (TarazedSessionLogger) this.loggerProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) this.coroutineScopeProvider.get();
        DispatcherProvider dispatchers = (DispatcherProvider) this.dispatchersProvider.get();
        return new ActivityListenerAOSP(context, logger, coroutineScope, dispatchers);
    }
}
