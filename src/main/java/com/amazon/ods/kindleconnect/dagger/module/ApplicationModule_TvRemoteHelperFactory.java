/*
 * Creates a TVRemoteHelper from two inputs: a session logger fetched through loggerProvider and
 * the context held by the module.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import com.amazon.ods.kindleconnect.tv.TVRemoteHelper;
import com.amazon.tarazed.logging.TarazedSessionLogger;

import javax.inject.Provider;

public final class ApplicationModule_TvRemoteHelperFactory implements Provider {
    public final ApplicationModule module;
    public final Provider loggerProvider;

    public ApplicationModule_TvRemoteHelperFactory(ApplicationModule module, Provider loggerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        TarazedSessionLogger logger = (TarazedSessionLogger) this.loggerProvider.get();
        // The context is read from the module instance given at construction, not from a provider,
        // so it reflects whatever the module holds when get() runs.
        return new TVRemoteHelper(logger, this.module.context);
    }
}
