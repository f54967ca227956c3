/*
 * Builds a TarazedSharedPreferences from a TarazedSessionLogger and the GlobalModule's Context
 * whenever get() is called.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import javax.inject.Provider;

public final class GlobalModule_ProvideTarazedSharedPreferencesFactory implements Provider {
    public final Provider loggerProvider;
    public final GlobalModule module;

    public GlobalModule_ProvideTarazedSharedPreferencesFactory(
            GlobalModule module,
            Provider loggerProvider
    ) {
        this.module = module;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        TarazedSessionLogger logger = (TarazedSessionLogger) this.loggerProvider.get();
        // The logger comes first and the context second, unlike the other factories in this
        // package that take a context, which all pass it first.
        return new TarazedSharedPreferences(logger, this.module.context);
    }
}
