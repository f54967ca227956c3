/*
 * Wraps the WorkManager fetched from the injected work provider in a new AccountProviderScheduler
 * each time get() is called.
 */
package com.amazon.tarazed.dagger.modules;

import androidx.work.WorkManager;

import com.amazon.tarazed.notification.worker.account.AccountProviderScheduler;

import javax.inject.Provider;

public final class LibraryModule_ProvideAccountProviderSchedulerFactory implements Provider {
    public final LibraryModule module;
    public final Provider workProvider;

    public LibraryModule_ProvideAccountProviderSchedulerFactory(
            LibraryModule module,
            Provider workProvider
    ) {
        this.module = module;
        this.workProvider = workProvider;
    }

    @Override
    public final Object get() {
        // The provider must yield a WorkManager, and a WorkManagerImpl such as the one returned by
        // the GlobalModule work factory passes this cast because it extends WorkManager.
        WorkManager workManager = (WorkManager) this.workProvider.get();
        return new AccountProviderScheduler(workManager);
    }
}
