/*
 * Creates a TokenUploadScheduler from a WorkManager, an ArcusHelper and a TarazedLogger, resolving
 * each provider in turn whenever get() is called.
 */
package com.amazon.tarazed.dagger.modules;

import androidx.work.WorkManager;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.notification.worker.upload.TokenUploadScheduler;

import javax.inject.Provider;

public final class LibraryModule_ProvideTokenUploadSchedulerFactory implements Provider {
    public final Provider arcusHelperProvider;
    public final Provider loggerProvider;
    public final LibraryModule module;
    public final Provider workProvider;

    public LibraryModule_ProvideTokenUploadSchedulerFactory(
            LibraryModule module,
            Provider workProvider,
            Provider arcusHelperProvider,
            Provider loggerProvider
    ) {
        this.module = module;
        this.workProvider = workProvider;
        this.arcusHelperProvider = arcusHelperProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        // This is the same WorkManager cast as in the account scheduler factory, so both
        // schedulers rely on a provider that yields a WorkManager, for example a WorkManagerImpl.
        WorkManager workManager = (WorkManager) this.workProvider.get();
        ArcusHelper arcusHelper = (ArcusHelper) this.arcusHelperProvider.get();
        TarazedLogger logger = (TarazedLogger) this.loggerProvider.get();
        // A new scheduler is returned on each call, and the factory keeps no reference to it.
        return new TokenUploadScheduler(workManager, arcusHelper, logger);
    }
}
