package com.amazon.ods.kindleconnect.tv;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.ui.tv.TVUIManager;

import kotlinx.coroutines.CoroutineScope;

import javax.inject.Provider;

/**
 * Dependency provider: every get() resolves each provider again and builds a new VirtualRemote.
 */
public final class VirtualRemote_Factory implements Provider {
    public final Provider contextProvider;
    public final Provider loggerProvider;
    public final Provider tvRemoteHelperProvider;
    public final Provider tvUIManagerProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;

    public VirtualRemote_Factory(Provider contextProvider, Provider loggerProvider, Provider tvRemoteHelperProvider, Provider tvUIManagerProvider, Provider coroutineScopeProvider, Provider dispatchersProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.tvRemoteHelperProvider = tvRemoteHelperProvider;
        this.tvUIManagerProvider = tvUIManagerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public final Object get() {
        return new VirtualRemote(
                (Context) contextProvider.get(),
                (TarazedSessionLogger) loggerProvider.get(),
                (TVRemoteHelper) tvRemoteHelperProvider.get(),
                (TVUIManager) tvUIManagerProvider.get(),
                (CoroutineScope) coroutineScopeProvider.get(),
                (DispatcherProvider) dispatchersProvider.get());
    }
}
