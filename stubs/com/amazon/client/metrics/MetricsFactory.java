/*
 * Stand-in for the device metrics service client (com.amazon.client.metrics): where metric events are recorded.
 */
package com.amazon.client.metrics;

public interface MetricsFactory {
    void record(MetricEvent event);
}
