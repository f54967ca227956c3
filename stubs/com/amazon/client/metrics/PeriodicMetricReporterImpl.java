/*
 * Stand-in for the device metrics service client (com.amazon.client.metrics): records its tracked events through the factory on each
 * period and clears them, and once more on shutdown.
 */
package com.amazon.client.metrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicMetricReporterImpl implements PeriodicMetricReporter {

    private final MetricsFactory factory;
    private final List<MetricEvent> tracked = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService scheduler;

    public PeriodicMetricReporterImpl(MetricsFactory factory, String program, String source) {
        this.factory = factory;
    }

    @Override
    public MetricEvent createTrackedMetricEvent(String program, String source) {
        MetricEvent event = new MetricEvent(program, source);
        tracked.add(event);
        return event;
    }

    @Override
    public synchronized void startRecordingPeriodically(long period, TimeUnit unit) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "PeriodicMetricReporter");
                thread.setDaemon(true);
                return thread;
            });
            scheduler.scheduleAtFixedRate(this::recordAll, period, period, unit);
        }
    }

    private void recordAll() {
        for (MetricEvent event : tracked) {
            factory.record(event);
            event.clear();
        }
    }

    @Override
    public synchronized void shutdown() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        recordAll();
    }
}
