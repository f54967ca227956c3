/*
 * Wraps a Minerva client built for us-east-1 when constructed. Shutdown marks it uninitialized,
 * and the next record call builds a fresh client before recording, so recording may safely
 * continue after a shutdown.
 */
package com.amazon.tarazed.metrics;

import android.content.Context;

import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.MetricEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of the Minerva metrics recorder
 */
public final class MinervaClientImpl implements MinervaClient {
    /**
     * False only between a shutdown and the next record call.
     */
    public boolean initialized;
    public final Context context;
    public AmazonMinerva minervaClient;

    public MinervaClientImpl(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.initialized = true;
        this.minervaClient = AmazonMinervaClientBuilder
                .standard(context)
                .withRegion("us-east-1").build();
    }

    /**
     * Records the metric, rebuilding the client first if it was shut down.
     * @param metricEvent The metric event to record
     */
    @Override
    public final void record(MetricEvent metricEvent) {
        if (!initialized) {
            initialized = true;
            // Rebuilds with the same builder settings as the constructor, so records after a
            // shutdown go to the same region.
            minervaClient = AmazonMinervaClientBuilder
                    .standard(context)
                    .withRegion("us-east-1").build();
        }
        minervaClient.record(metricEvent);
    }

    @Override
    public final void shutdown() {
        // The flag is cleared before the client's own shutdown, so even if that call throws, the
        // next record still rebuilds.
        this.initialized = false;
        minervaClient.shutdown();
    }

    public static final class Companion {
        private Companion() {
            // Static class
        }
    }
}
