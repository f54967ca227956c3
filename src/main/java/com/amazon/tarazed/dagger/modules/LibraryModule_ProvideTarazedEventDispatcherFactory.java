/*
 * Builds a TarazedEventDispatcher from a TarazedSessionLogger and a TarazedMetricsHelper, each
 * pulled from its provider when get() runs.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.signaling.TarazedEventDispatcher;

import javax.inject.Provider;

public final class LibraryModule_ProvideTarazedEventDispatcherFactory implements Provider {
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final LibraryModule module;

    public LibraryModule_ProvideTarazedEventDispatcherFactory(
            LibraryModule module,
            Provider loggerProvider,
            Provider metricsHelperProvider
    ) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
    }

    @Override
    public final Object get() {
        // This dispatcher needs the TarazedSessionLogger type, while the notification client and
        // token scheduler factories cast to TarazedLogger, so binding the wrong logger type fails
        // this cast.
        TarazedSessionLogger logger = (TarazedSessionLogger) this.loggerProvider.get();
        TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) this.metricsHelperProvider.get();
        return new TarazedEventDispatcher(logger, metricsHelper);
    }
}
