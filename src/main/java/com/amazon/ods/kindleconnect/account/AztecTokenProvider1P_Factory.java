package com.amazon.ods.kindleconnect.account;

import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import javax.inject.Provider;

/**
 * Dependency provider: every get() resolves each provider again and builds a new AztecTokenProvider1P.
 */
public final class AztecTokenProvider1P_Factory implements Provider {
    public final Provider multipleAccountManagerProvider;
    public final Provider primaryUserMappingTypeProvider;
    public final Provider tokenManagementProvider;
    public final Provider sessionLoggerProvider;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;

    public AztecTokenProvider1P_Factory(Provider multipleAccountManagerProvider, Provider primaryUserMappingTypeProvider, Provider tokenManagementProvider, Provider sessionLoggerProvider, Provider loggerProvider, Provider metricsHelperProvider) {
        this.multipleAccountManagerProvider = multipleAccountManagerProvider;
        this.primaryUserMappingTypeProvider = primaryUserMappingTypeProvider;
        this.tokenManagementProvider = tokenManagementProvider;
        this.sessionLoggerProvider = sessionLoggerProvider;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
    }

    @Override
    public final Object get() {
        return new AztecTokenProvider1P(
                (MultipleAccountManager) multipleAccountManagerProvider.get(),
                (MultipleAccountManager.PrimaryUserMappingType) primaryUserMappingTypeProvider.get(),
                (TokenManagement) tokenManagementProvider.get(),
                (TarazedSessionLogger) sessionLoggerProvider.get(),
                (TarazedLogger) loggerProvider.get(),
                (TarazedMetricsHelper) metricsHelperProvider.get());
    }
}
