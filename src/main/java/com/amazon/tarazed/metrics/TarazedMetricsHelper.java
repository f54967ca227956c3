package com.amazon.tarazed.metrics;

import android.content.Context;

import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;
import com.amazon.ods.kindleconnect.account.AccountMetadataProvider1P;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.registry.TarazedComponentRegistry;
import com.amazon.tarazed.registry.component.AccountMetadataProvider;
import com.amazon.tarazed.utility.DeviceInfoUtility;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class provides a set of helper functions for creating and record minerva metrics
 */
public final class TarazedMetricsHelper {

    private static final String TAG = "TarazedMetricsHelper";

    private static final int NO_SAMPLING_RATE = 100;

    /**
     * Metric schema ids by device environment
     */
    public static final HashMap<String, String> endpoints;

    static {
        Pair[] pairs = {
                new Pair("BETA", "BETA_SCHEMA_ID"),
                new Pair("GAMMA", "GAMMA_SCHEMA_ID"),
                new Pair("PROD", "PROD_SCHEMA_ID")
        };
        // Sized for the three environment entries below.
        HashMap<String, String> map = new HashMap<>(MapsKt.mapCapacity(3));
        MapsKt.putAll(map, pairs);
        endpoints = map;
    }

    public static final class Companion {
        private Companion() {
            //static class
        }
    }

    /**
     * The application context used to access system services (eg: package manager)
     */
    public final Context context;
    /**
     * Used to log diagnostic messages
     */
    public final TarazedSessionLogger sessionLogger;
    /**
     * Contains information about the host device
     */
    public final DeviceInfoUtility deviceInfo;

    /**
     * Contains static preferences about the device cached for storing across sessions
     */
    public final TarazedSharedPreferences preferences;

    /**
     * An interface that allows us to send metrics to minerva.
     */
    public final MinervaClient minervaClient;

    /**
     * Used to record metrics that measure the time between two actions (eg: startTimeMs and
     * endTimeMs)
     */
    public final HashMap<String, Long> timers;

    public TarazedMetricsHelper(Context context, TarazedSessionLogger sessionLogger, DeviceInfoUtility deviceInfo, TarazedSharedPreferences preferences, MinervaClient minervaClient) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.sessionLogger = sessionLogger;
        this.deviceInfo = deviceInfo;
        this.preferences = preferences;
        this.minervaClient = minervaClient;
        this.timers = new HashMap();
    }

    /**
     * Sends a counter of 1 for the given metric with a sample rate of 100.
     */
    public static void incrementCounter(TarazedMetricsHelper helper, String methodName, String metricName) {
        helper.emitCounter(methodName, metricName, 1.0, NO_SAMPLING_RATE);
    }

    /**
     * Sets the "Counter" field for the {@link com.amazon.tarazed.metrics.BareMinervaMetric
     * BareMinervaMetric} specified by [metricName] and sends it. The sample rate is 100,
     * which means that the metric will be sent to minerva 100% of the time.
     *
     * @param methodName The name of the method that is recording the metric
     * @param metricName The name of the metric
     * @param value The value of the counter
     */
    public final void recordCounter(String methodName, String metricName, double value) {
        Intrinsics.checkNotNullParameter(methodName, "methodName");
        Intrinsics.checkNotNullParameter(metricName, "metricName");
        emitCounter(methodName, metricName, value, NO_SAMPLING_RATE);
    }

    /**
     * Sets the "Counter" field for the {@link com.amazon.tarazed.metrics.BareMinervaMetric
     * BareMinervaMetric} specified by [metricName] and sends it.
     *
     * @param methodName The name of the method that is recording the metric
     * @param metricName The name of the metric
     * @param value The value of the counter
     * @param sampleRate The percent the metric will be sent to minerva, from 0 to 100
     */
    public final void emitCounter(String methodName, String metricName, double value,
            int sampleRate) {
        // When Minerva is unsupported the metric is only logged as unavailable and never built.
        if (MinervaClient.Companion.isMinervaSupported(context)) {
            BareMinervaMetric minervaMetric = createMetric(sampleRate, methodName, metricName);
            minervaMetric.doubles.put("Counter", value);
            sendMetric(minervaMetric);
        } else {
            sessionLogger.logInfo(TAG, "Minerva client is not available");
        }
    }

    /**
     * Increments a counter with the given [name] on the metrics event. Counts the incidence of an
     * event.
     */
    public final void countEvent(String methodName, String metricName, double value) {
        Intrinsics.checkNotNullParameter(methodName, "methodName");
        Intrinsics.checkNotNullParameter(metricName, "metricName");
        emitCounter(methodName, metricName, value, NO_SAMPLING_RATE);
    }

    /**
     * Records the failure based on the exception type and reason.
     */
    public final void recordIoFailure(String methodName, String metricName, IOException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Appends the exception kind to the metric name, e.g. metric "Upload" with a
        // ConnectException becomes "UploadConnectException"; other IOExceptions give the suffix
        // "IoException".
        String suffix = exception instanceof ConnectException ? "ConnectException" : exception instanceof SocketTimeoutException ? "SocketTimeoutException" : "IoException";
        countEvent(methodName, metricName.concat(suffix), 1.0);
    }

    /**
     * @param methodName The name of the method that is recording the metric
     * @param metricName The name of the metric
     * @param value The amount of time in seconds
     * @param sampleRate The percent the metric will be sent to minerva
     */
    public final void recordTimer(String methodName, String metricName, double value, int sampleRate) {
        Intrinsics.checkNotNullParameter(metricName, "metricName");
        if (MinervaClient.Companion.isMinervaSupported(context)) {
            BareMinervaMetric minervaMetric = createMetric(sampleRate, methodName, metricName);
            minervaMetric.doubles.put("Timer", value);
            sendMetric(minervaMetric);
        } else {
            sessionLogger.logInfo(TAG, "Minerva client is not available");
        }
    }

    public final BareMinervaMetric createMetric(int sampleRate, String methodName, String metricName) {
        Intrinsics.checkNotNullParameter(methodName, "methodName");
        Intrinsics.checkNotNullParameter(metricName, "metricName");

        final List<Predefined> predefined = CollectionsKt.listOf(new Predefined[]{
                Predefined.BUILD_TYPE,
                Predefined.DEVICE_TYPE,
                Predefined.HARDWARE,
                Predefined.MODEL,
                Predefined.PLATFORM,
                Predefined.SOFTWARE_VERSION});

        // The sample rate is stored as the metric type and becomes the third MetricEvent argument.
        BareMinervaMetric minervaMetric = new BareMinervaMetric(sampleRate);
        Intrinsics.checkNotNullParameter(predefined, "predefineds");
        Iterator iterator = ((List) predefined).iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            Predefined it = (Predefined)element;
            Intrinsics.checkNotNullParameter(it, "predefined");
            minervaMetric.predefineds.add(it);
        }

        minervaMetric.putString("Metric", metricName);
        minervaMetric.putString("MethodName", methodName);

        String deviceInfoTarazedVersion = this.deviceInfo.getSoftwareVersion();
        if (deviceInfoTarazedVersion != null) {
            // Records the software version up to its first "-" (all of it when there is none).
            minervaMetric.putString("TarazedSoftwareVersion", StringsKt.substringBefore(deviceInfoTarazedVersion, "-", deviceInfoTarazedVersion));
        }

        String marketplace = "Unknown";
        AccountMetadataProvider accountMetadataProvider = TarazedComponentRegistry.getComponent(AccountMetadataProvider.class);
        if (accountMetadataProvider != null) {
            // Missing or empty marketplace ids fall back to "Unknown", as they do when no provider
            // is registered.
            marketplace = ((AccountMetadataProvider1P) accountMetadataProvider).getAccount().getPreferredMarketplace();
            if (marketplace == null || marketplace.length() == 0) {
                marketplace = "Unknown";
            }
        }

        minervaMetric.putString("MarketplaceId", marketplace);

        return minervaMetric;
    }

    public final void sendMetric(BareMinervaMetric metric) {
        // An unset or null environment is treated as PROD.
        String deviceEnv = this.preferences.getString("deviceEnvironment", "PROD");
        if (deviceEnv == null) {
            deviceEnv = "PROD";
        }

        String endpointId = endpoints.get(deviceEnv);
        // An environment name not in the map, such as a typo, also falls back to the PROD schema.
        if (endpointId == null) {
            endpointId = "PROD_SCHEMA_ID";
        }

        MetricEvent minervaMetricEvent = new MetricEvent("METRIC_GROUP_ID", endpointId, metric.type);

        Iterator iterator = metric.strings.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry stringElement = (Map.Entry) iterator.next();
            String keyString = (String) stringElement.getKey();
            String valueString = (String) stringElement.getValue();
            minervaMetricEvent.addString(keyString, valueString);
        }

        iterator = metric.predefineds.iterator();

        while (iterator.hasNext()) {
            Predefined predefinedElement = (Predefined) iterator.next();
            minervaMetricEvent.addPredefined(predefinedElement);
        }

        iterator = metric.doubles.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Double value = (Double) entry.getValue();
            minervaMetricEvent.addDouble(key, value);
        }

        // Recording failures are logged and swallowed so metrics never break the calling flow.
        try {
            this.minervaClient.record(minervaMetricEvent);
        } catch (Exception e) {
            this.sessionLogger.logErrorWithCause(TAG, "Error recording minerva metric", e);
        }

    }

    /**
     * Starts a timer for the specified metric name that can be sent using [stopTimer()], or canceled
     * using [cancelTimer()]. This will override any existing metric timer.
     */
    public final void startTimer(String methodName, String metricName) {
        // Keyed by metric name only, so starting the same metric again replaces its start time.
        this.timers.put(metricName, System.currentTimeMillis());
    }

    /**
     * Stops the timer for the specified metric name that was started with [startTimer()], and sends
     * the metric to Minerva.
     */
    public static void stopTimer(TarazedMetricsHelper helper, String methodName, String metricName) {
        Long startTime = helper.timers.get(metricName);
        Long endTime = null;
        if (startTime != null) {
            // Elapsed time is sent in seconds, e.g. 2500 ms gives 2.5.
            helper.recordTimer(methodName, metricName, (double)(System.currentTimeMillis() - startTime) / 1000.0, NO_SAMPLING_RATE);
            endTime = helper.timers.remove(metricName);
        }

        // Only a timer with no start entry reaches this warning; a stopped timer has its entry
        // removed so it cannot be sent twice.
        if (endTime == null) {
            helper.sessionLogger.logWarning(TAG, "Stopping a metric timer that was never started: ".concat(metricName));
        }
    }

    /**
     * Cancels the timer for the specified metric name that was started with [startTimer()].
     */
    public final void cancelTimer(String metricName) {
        // Removing an absent name does nothing.
        this.timers.remove(metricName);
    }
}
