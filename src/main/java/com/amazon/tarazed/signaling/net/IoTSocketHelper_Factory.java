/*
 * Provider that builds a new IoTSocketHelper on every get call from what its two providers supply.
 */
package com.amazon.tarazed.signaling.net;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import javax.inject.Provider;

public final class IoTSocketHelper_Factory implements Provider {
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;

    public IoTSocketHelper_Factory(Provider loggerProvider, Provider metricsHelperProvider) {
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
    }

    @Override
    public final Object get() {
        // Provider results are raw Objects and are cast here; a null result fails the helper's
        // null check.
        return new IoTSocketHelper((TarazedSessionLogger)this.loggerProvider.get(), (TarazedMetricsHelper)this.metricsHelperProvider.get());
    }
}
