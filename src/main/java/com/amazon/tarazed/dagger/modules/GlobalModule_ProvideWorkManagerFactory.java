/*
 * Returns the WorkManagerImpl obtained from its static getInstance for the GlobalModule's Context,
 * and does not construct one itself.
 */
package com.amazon.tarazed.dagger.modules;

import androidx.work.impl.WorkManagerImpl;

import javax.inject.Provider;

public final class GlobalModule_ProvideWorkManagerFactory implements Provider {
    public final GlobalModule module;

    public GlobalModule_ProvideWorkManagerFactory(GlobalModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(this.module.context);
        return workManager;
    }
}
