/*
 * Keeps two parallel metric stores behind one process-wide instance. metricTable holds MetricEvent
 * objects that are handed to the metrics library's factory, and metricsForServer holds
 * ServerMetric entries that are turned into JSON and sent through KCSAPI. The constructor starts
 * an hourly PeriodicMetricReporter and a Timer that drains sendingQueue every 30 seconds. Values
 * queued by pushToServer or stopTimerAndPushToServer therefore leave in batches, while saved
 * entries leave only when submitServerMetrics runs, as recordAllMetrics does. createHelperInstance
 * must be called first, since getHelperInstance returns null until then, and finish stops both
 * background schedules.
 */
package com.amazon.ods.kindleconnect.metrics;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.NullMetricsFactory;
import com.amazon.client.metrics.PeriodicMetricReporter;
import com.amazon.client.metrics.PeriodicMetricReporterImpl;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.tcomm.KCSAPI;
import com.amazon.ods.kindleconnect.tcomm.TcommChannels;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * MetricsHelper is a custom utility class for recording metrics and pushing them to the server.
 *
 * This will allow successful recording of metrics.
 *
 */

public class MetricsHelper {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.MetricsHelper");
    private static final String PROGRAM_NAME = "KindleConnect";
    private static final String SOURCE_NAME = "KindleConnectUserExperience";
    private static final int REPORT_PERIOD = 1;
    private static final TimeUnit TIME_UNIT = TimeUnit.HOURS;
    /**
     * Keyed by metric name. recordMetric and recordAllMetrics remove an entry as it is recorded,
     * so the next use of a name starts a new MetricEvent.
     */
    private ConcurrentHashMap<String, MetricEvent> metricTable;
    private PeriodicMetricReporter metricReporter;
    private MetricsFactory metricsFactory;
    private static volatile MetricsHelper helper;
    /**
     * transmitToServer reads this. A null context turns transmitToServer into a no-op, so server
     * metrics are then built but never sent.
     */
    private static Context context;
    /**
     * Copied into every ServerMetric when it is built, so setDsn affects only metrics created
     * afterwards.
     */
    private static String dsn = null;
    /**
     * Saved server metrics, at most one per name. Running timers stay here until they are stopped;
     * stopped timers and plain values leave on the next submitServerMetrics.
     */
    private ConcurrentHashMap<String, ServerMetric> metricsForServer;
    /**
     * Filled from caller threads and drained on the Timer thread, hence the concurrent queue.
     */
    private volatile ConcurrentLinkedQueue<ServerMetric> sendingQueue;
    private Timer metricPusherScheduler;
    private TimerTask metricPusher;

    // Private constructor only used within this class
    private MetricsHelper(MetricsFactory metricsFactory) {
        kcLogger.info("MetricsHelper", "Creating an instance of MetricsHelper.");
        metricTable = new ConcurrentHashMap<String, MetricEvent>();
        this.metricsFactory = metricsFactory;
        metricReporter = new PeriodicMetricReporterImpl(metricsFactory,
                PROGRAM_NAME, SOURCE_NAME);
        // Reporting starts as soon as the helper is built, with REPORT_PERIOD 1 in TIME_UNIT
        // hours, so once an hour.
        metricReporter.startRecordingPeriodically(REPORT_PERIOD, TIME_UNIT);

        metricsForServer = new ConcurrentHashMap<String,ServerMetric>();
        sendingQueue = new ConcurrentLinkedQueue<ServerMetric>();
        metricPusherScheduler = new Timer();
        metricPusher = new MetricPusherTimerTask();
        /*
         * Initial delay of 30 seconds and repeat every 30 seconds
         */
        metricPusherScheduler.scheduleAtFixedRate(metricPusher, 30*1000, 30*1000);

    }
    /**
     * Used to get the MetricsHelper object, assumes that the helper is created before
     * @return MetricsHelper object or null if not created
     */
    public static MetricsHelper getHelperInstance() {
        return helper;
    }

    /**
     * Only the first call has any effect. Later calls return the existing helper and ignore their
     * context and dsn, so setDsn is the way to change the dsn afterwards. A null context selects
     * NullMetricsFactory and also disables transmitToServer.
     */
    public static synchronized MetricsHelper createHelperInstance(Context context, String dsn) {
        if (helper == null) {
            MetricsHelper.context = context;
            MetricsHelper.dsn = dsn;
            // Return NullObject if context null
            if (context == null) {
                helper = new MetricsHelper(new NullMetricsFactory());
            } else {
                helper = new MetricsHelper(AndroidMetricsFactoryImpl.getInstance(context));
            }
        }
        return helper;
    }

    /**
     * Always makes a new tracked event and replaces any entry of that name, which discards its
     * unrecorded counts. createIfNotExist is the variant that reuses an existing entry.
     */
    public MetricEvent createMetric(String name) {
        kcLogger.info("createMetric", "Creating a metric", "name", name);
        MetricEvent metricEvent = metricReporter.createTrackedMetricEvent(PROGRAM_NAME, SOURCE_NAME);
        metricTable.put(name, metricEvent);
        return metricEvent;
    }

    public void incrementMetric(String name) {
        incrementMetric(name, 1);
    }

    /**
     * Increments a metric. Does not immediately report the value.
     * @param name The name of the Metric
     * @param val The value to increment by
     */
    public void incrementMetric(String name, int val) {
        MetricEvent metric = createIfNotExist(name);
        metric.incrementCounter(name, val);
    }

    /**
     * Increments and records a metric. Immediately reports the value.
     * @param name The name of the Metric
     */
    public void incrementAndRecord(String name) {
        incrementAndRecord(name, 1);
    }

    /**
     * Increments and records a metric. Immediately reports the value.
     * @param name The name of the Metric
     * @param val The value of the increment
     */
    public void incrementAndRecord(String name, int val) {
        MetricEvent metric = createIfNotExist(name);
        metric.incrementCounter(name, val);
        recordMetric(name);
    }

    /**
     * stopTiming does nothing unless the entry still exists. A recordMetric or recordAllMetrics
     * between start and stop removes the entry, and the stop is then lost.
     */
    public void startTiming(String name) {
        MetricEvent metric = createIfNotExist(name);
        metric.startTimer(name);
    }

    public void stopTiming(String name) {
        if (metricExists(name)) {
            MetricEvent metric = metricTable.get(name);
            metric.stopTimer(name);
        }
    }

    private boolean metricExists(String name) {
        return metricTable.containsKey(name);
    }

    /**
     * Synchronized so that two threads asking for the same new name share one MetricEvent, instead
     * of the second put replacing the first.
     */
    public synchronized MetricEvent createIfNotExist(String name) {
        MetricEvent metric;
        metric = metricTable.get(name);
        if (metric == null) {
            metric = createMetric(name);
        }
        return metric;
    }

    /**
     * Records all metrics, called for when the app is at a minimal load to
     * maximize performance or when the app is about to be killed.
     */
    public void recordAllMetrics() {
        kcLogger.info("recordAllMetrics", "Recording metrics.", "count", metricTable.size());
        for (String metricName : metricTable.keySet()) {
            MetricEvent metric = metricTable.remove(metricName);
            if (metric != null) {
                metricsFactory.record(metric);
            }
        }
        // Server metrics are flushed in the same pass. Each event leaves the table as it is handed
        // to the factory, so events added meanwhile stay for the next pass.
        submitServerMetrics();
    }

    /**
     * Collects every finished entry into one JSON array and sends it in a single transmitToServer
     * call, and sends nothing if no entry is finished. Keys are removed only after the send, so
     * the map is not changed while it is walked. Example: with a running timer A and a value B,
     * the array holds only B and A stays for the next call.
     */
    public synchronized void submitServerMetrics()  {
        List<String> processedMetrics = new ArrayList<String>();
        JsonArray jsonMetrics = new JsonArray();
        for (String key : metricsForServer.keySet()) {
            ServerMetric m = metricsForServer.get(key);
            // Timers that are still running are kept for a later submission
            if (m.isTimer() && !m.isTimingDone()) {
                continue;
            }
            jsonMetrics.add(m.getJsonObject());
            processedMetrics.add(key);
        }
        if (jsonMetrics.size() != 0) {
            transmitToServer(jsonMetrics);
        }
        for (String key: processedMetrics) {
            metricsForServer.remove(key);
        }

    }

    /**
     * Records the current value of the metric and then resets the value back to 0.
     * @param name The name of the Metric
     */
    public void recordMetric(String name) {
        // Removing the entry before recording it means the next increment under this name starts a
        // fresh event at zero, which is the reset the doc comment describes.
        if (metricExists(name)) {
            MetricEvent m = metricTable.remove(name);
            metricsFactory.record(m);
        }
    }

    /**
     * Records locally at once and queues a plain ServerMetric. It goes around metricsForServer, so
     * a saved entry of the same name is neither replaced nor sent.
     */
    public void pushToServer(String name, int val) {
        incrementAndRecord(name, val);
        sendingQueue.add(new ServerMetric(name, val, dsn));

    }

    /**
     * A second start for a name already in metricsForServer is ignored, so the first start time
     * wins, even when that entry is a saved value rather than a timer.
     */
    public void startTimerForPushToServer(String name) {
        if(!metricsForServer.containsKey(name)) {
            startTiming(name);
            metricsForServer.put(name, new ServerMetric(name, new Date().getTime(),dsn));
        }
    }

    /**
     * Acts only on a running timer. The local timer is stopped and recorded, and the ServerMetric
     * moves from metricsForServer to sendingQueue, so the 30-second task sends it rather than
     * submitServerMetrics.
     */
    public void stopTimerAndPushToServer(String name) {
       if (metricsForServer.containsKey(name)) {
            if(!metricsForServer.get(name).isTimingDone()) {
                stopTiming(name);
                recordMetric(name);
                ServerMetric serverMetric =  metricsForServer.remove(name);
                serverMetric.stopTiming();
                sendingQueue.add(serverMetric);
           }
       }
    }

    /**
     * Like stopTimerAndPushToServer, but the stopped ServerMetric stays in metricsForServer, and
     * submitServerMetrics now includes it because isTimingDone is true.
     */
    public void stopTimerAndSaveForPushToServer(String name) {
        if (metricsForServer.containsKey(name)) {
             if(!metricsForServer.get(name).isTimingDone()) {
                 stopTiming(name);
                 recordMetric(name);
                 metricsForServer.get(name).stopTiming();
            }
        }
     }


    public boolean isSavedForPushToServer(String name) {
        return metricsForServer.containsKey(name);
    }

    public ServerMetric getSavedForServer(String name) {
       return metricsForServer.get(name);
    }

    /**
     * An existing entry keeps its time, its timer flag and its averaging count, and only its value
     * changes.
     */
    public synchronized void saveForPushToServer(String name, int val) {
        if(isSavedForPushToServer(name)) {
            metricsForServer.get(name).setValue(val);
        } else {
            metricsForServer.put(name, new ServerMetric(name,val,dsn));
        }
    }

    /**
     * Sends the given metrics to the server through KCSAPI.
     */
    synchronized private void transmitToServer(JsonArray array) {
        // The method is synchronized, so the Timer thread and a caller of submitServerMetrics
        // never send at the same time.
        if (context != null) {
            kcLogger.debug("transmitToServer", "Sending Message to server: " + array.toString());
            KCSAPI.sendMessage(context, array.toString(), TcommChannels.CHANNEL_FOR_METIRCS_TRANSMISSION);
        }
    }

    /**
     * Stops the report timer. This is to be called before killing the app
     * to allow the PeriodicReporter to shutdown gracefully.
     */
    public void finish() {
        kcLogger.info("finish", "Shutting down the prediodic metric reporter.");
        // Nothing is flushed here, so values still in sendingQueue or metricsForServer stay unsent
        // unless recordAllMetrics ran first.
        metricReporter.shutdown();
        metricPusherScheduler.cancel();

    }

    /**
     * Runs on the Timer's thread. It polls until the queue is empty, so each run sends everything
     * queued so far in one transmission, and it sends nothing when the queue is empty.
     */
    class MetricPusherTimerTask extends TimerTask {
        @Override
        public void run() {
            kcLogger.info("MetricPusherTimerTask.run", "Pushing metrics " + sendingQueue.size());
            JsonArray jsonArray = new JsonArray();
            while (!sendingQueue.isEmpty()) {
                ServerMetric metric = null;
                metric = sendingQueue.poll();
                jsonArray.add(metric.getJsonObject());
            }
            if(jsonArray.size() != 0) {
                transmitToServer(jsonArray);
            }
        }
    }

    public void setDsn(String dsn) {
        MetricsHelper.dsn = dsn;
    }
}
