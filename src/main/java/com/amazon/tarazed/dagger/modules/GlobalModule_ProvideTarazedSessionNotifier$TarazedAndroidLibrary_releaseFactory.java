/*
 * Supplies a TarazedSessionNotifier whose only constructor argument is a TarazedMetricsHelper
 * fetched from the injected provider.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;

import javax.inject.Provider;

public final class GlobalModule_ProvideTarazedSessionNotifier$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final Provider metricsHelperProvider;
    public final GlobalModule module;

    public GlobalModule_ProvideTarazedSessionNotifier$TarazedAndroidLibrary_releaseFactory(
            GlobalModule module,
            Provider metricsHelperProvider
    ) {
        this.module = module;
        this.metricsHelperProvider = metricsHelperProvider;
    }

    @Override
    public final Object get() {
        TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) this.metricsHelperProvider.get();
        // The factory keeps no reference, so each call yields a new notifier.
        return new TarazedSessionNotifier(metricsHelper);
    }
}
