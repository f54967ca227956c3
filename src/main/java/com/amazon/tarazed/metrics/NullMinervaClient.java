/*
 * Implements the metric client with both methods doing nothing, so callers can record and shut
 * down with no service behind them.
 */
package com.amazon.tarazed.metrics;

import com.amazon.minerva.client.api.MetricEvent;

/**
 * A no-op metric recorder.
 */
public final class NullMinervaClient implements MinervaClient {
    @Override
    public final void record(MetricEvent metricEvent) {
        // No-op
    }

    @Override
    public final void shutdown() {
        // No-op
    }
}
