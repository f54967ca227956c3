/*
 * Stand-in for the device metrics service client (com.amazon.client.metrics): events that are recorded on a period.
 */
package com.amazon.client.metrics;

import java.util.concurrent.TimeUnit;

public interface PeriodicMetricReporter {
    MetricEvent createTrackedMetricEvent(String program, String source);

    void startRecordingPeriodically(long period, TimeUnit unit);

    void shutdown();
}
