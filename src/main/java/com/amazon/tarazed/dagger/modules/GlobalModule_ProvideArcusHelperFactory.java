/*
 * Supplies the ArcusHelper binding. get resolves the logger and the metrics helper at once, checks
 * them and the two raw providers for null, and builds the helper from the module's Context. The
 * work manager and remote configuration manager are handed over as providers rather than
 * instances, so building an ArcusHelper here does not itself call get on either of them.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class GlobalModule_ProvideArcusHelperFactory implements Provider {
    public final GlobalModule module;
    public final Provider workManagerProvider;
    public final Provider remoteConfigurationManagerProvider;
    public final Provider loggerProvider;
    public final Provider metricsProvider;

    public GlobalModule_ProvideArcusHelperFactory(GlobalModule module, Provider workManagerProvider,
            Provider remoteConfigurationManagerProvider, Provider loggerProvider, Provider metricsProvider) {
        this.module = module;
        this.workManagerProvider = workManagerProvider;
        this.remoteConfigurationManagerProvider = remoteConfigurationManagerProvider;
        this.loggerProvider = loggerProvider;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public final Object get() {
        // Both dependencies are resolved before any null check, so a null provider field fails
        // here with a NullPointerException rather than with the named checks below.
        TarazedLogger logger = (TarazedLogger) loggerProvider.get();
        TarazedMetricsHelper metrics = (TarazedMetricsHelper) metricsProvider.get();
        GlobalModule module = this.module;
        Provider workManagerProvider = this.workManagerProvider;
        Intrinsics.checkNotNull(workManagerProvider, "workManagerProvider");
        Provider remoteConfigurationManagerProvider = this.remoteConfigurationManagerProvider;
        Intrinsics.checkNotNull(remoteConfigurationManagerProvider, "remoteConfigurationManagerProvider");
        Intrinsics.checkNotNull(logger, "logger");
        Intrinsics.checkNotNull(metrics, "metrics");
        // Each call builds a new ArcusHelper; sharing comes from the DoubleCheck wrapping in
        // GlobalInjector.
        return new ArcusHelper(module.context, workManagerProvider, remoteConfigurationManagerProvider, logger, metrics);
    }
}
