/*
 * Stand-in for the device metrics service client (com.amazon.client.metrics): a factory that drops what it is given.
 */
package com.amazon.client.metrics;

public class NullMetricsFactory implements MetricsFactory {
    @Override
    public void record(MetricEvent event) {
    }
}
