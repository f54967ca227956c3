/*
 * Stores a session logger and a metrics helper, both checked for null. No other behaviour is
 * defined here.
 */
package com.amazon.tarazed.signaling.net;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import kotlin.jvm.internal.Intrinsics;

public final class IoTSocketHelper {
    public final TarazedSessionLogger logger;
    public final TarazedMetricsHelper metricsHelper;

    public IoTSocketHelper(TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        this.logger = logger;
        this.metricsHelper = metricsHelper;
    }

    /**
     * Empty Companion, instantiated once by the static block below when the class loads.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    static {
        new Companion(0);
    }

}
