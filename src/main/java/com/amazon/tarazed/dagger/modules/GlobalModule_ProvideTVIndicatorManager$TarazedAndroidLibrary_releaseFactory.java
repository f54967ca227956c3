/*
 * Supplies the TV indicator binding as a TVUIManager built from the session logger, the shared
 * ViewGroupManager, the main coroutine scope and the dispatcher provider; the module's Context is
 * not read. The scope and dispatcher providers are the same DoubleCheck instances that
 * GlobalInjector passes to the ViewGroupManager factory.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.ui.ViewGroupManager;
import com.amazon.tarazed.ui.tv.TVUIManager;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class GlobalModule_ProvideTVIndicatorManager$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final GlobalModule module;
    public final Provider loggerProvider;
    public final Provider viewGroupManagerProvider;
    public final Provider coroutineScopeProvider;
    public final Provider dispatchersProvider;

    public GlobalModule_ProvideTVIndicatorManager$TarazedAndroidLibrary_releaseFactory(GlobalModule module,
            Provider loggerProvider, Provider viewGroupManagerProvider, Provider coroutineScopeProvider,
            Provider dispatchersProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.viewGroupManagerProvider = viewGroupManagerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override
    public final Object get() {
        // All four dependencies are resolved first. Through DoubleCheck, asking for the
        // ViewGroupManager here creates it if nothing has requested it yet. The Intrinsics checks
        // then throw and name whichever dependency came back null.
        TarazedSessionLogger logger = (TarazedSessionLogger) loggerProvider.get();
        ViewGroupManager viewGroupManager = (ViewGroupManager) viewGroupManagerProvider.get();
        CoroutineScope coroutineScope = (CoroutineScope) coroutineScopeProvider.get();
        DispatcherProvider dispatchers = (DispatcherProvider) dispatchersProvider.get();
        Intrinsics.checkNotNull(logger, "logger");
        Intrinsics.checkNotNull(viewGroupManager, "viewGroupManager");
        Intrinsics.checkNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNull(dispatchers, "dispatchers");
        return new TVUIManager(logger, viewGroupManager, coroutineScope, dispatchers);
    }
}
