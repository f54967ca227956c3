/*
 * Constructs a DisplayRotationListener from the LibraryModule's Context, a TarazedSessionLogger
 * and a DisplayResolutionHelper. It fetches the logger and helper from their providers when get()
 * is called and returns a new listener each time.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.rotation.android.DisplayRotationListener;
import com.amazon.tarazed.utility.DisplayResolutionHelper;

import javax.inject.Provider;

public final class LibraryModule_ProvideDisplayRotationListenerFactory implements Provider {
    public final Provider displayResolutionHelperProvider;
    public final Provider loggerProvider;
    public final LibraryModule module;

    public LibraryModule_ProvideDisplayRotationListenerFactory(
            LibraryModule module,
            Provider loggerProvider,
            Provider displayResolutionHelperProvider
    ) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.displayResolutionHelperProvider = displayResolutionHelperProvider;
    }

    @Override
    public final Object get() {
        TarazedSessionLogger logger = (TarazedSessionLogger) this.loggerProvider.get();
        DisplayResolutionHelper displayResolutionHelper = (DisplayResolutionHelper) this.displayResolutionHelperProvider.get();
        // The module's own Context is passed here, not the application Context produced by the
        // context factory in this package.
        return new DisplayRotationListener(this.module.context, logger, displayResolutionHelper);
    }
}
