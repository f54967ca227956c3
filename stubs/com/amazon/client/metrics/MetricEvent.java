/*
 * Stand-in for the device metrics service client (com.amazon.client.metrics): counters and timers of one program and source, recorded together.
 */
package com.amazon.client.metrics;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricEvent {
    private final String program;
    private final String source;
    private final Map<String, Double> counters = new LinkedHashMap<>();
    private final Map<String, Long> timerStarts = new LinkedHashMap<>();
    private final Map<String, Double> timers = new LinkedHashMap<>();

    public MetricEvent(String program, String source) {
        this.program = program;
        this.source = source;
    }

    public String getProgram() {
        return program;
    }

    public String getSource() {
        return source;
    }

    public synchronized void addCounter(String name, double value) {
        counters.put(name, value);
    }

    public synchronized void incrementCounter(String name, double value) {
        counters.merge(name, value, Double::sum);
    }

    public synchronized void startTimer(String name) {
        timerStarts.put(name, SystemClock.elapsedRealtime());
    }

    /** Adds the time since startTimer to the timer; without a start it does nothing. */
    public synchronized void stopTimer(String name) {
        Long start = timerStarts.remove(name);
        if (start != null) {
            timers.merge(name, (double) (SystemClock.elapsedRealtime() - start), Double::sum);
        }
    }

    public synchronized void clear() {
        counters.clear();
        timerStarts.clear();
        timers.clear();
    }

    public synchronized List<DataPoint> getDataPoints() {
        List<DataPoint> points = new ArrayList<>();
        counters.forEach((name, value) -> points.add(new DataPoint(name, value, "COUNTER")));
        timers.forEach((name, value) -> points.add(new DataPoint(name, value, "TIMER")));
        return points;
    }
}
