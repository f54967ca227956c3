package com.amazon.tarazed.metrics;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import java.util.Map;

/**
 * Records business events (one count each, with the event's attributes and the device variant)
 * through the Minerva metrics of TarazedMetricsHelper.
 */
public final class BizMetricsHelper {
    private static final String TAG = "BizMetricsHelper";

    public final TarazedSessionLogger logger;
    public final TarazedMetricsHelper metricsHelper;
    public final DeviceInfoUtility deviceInfo;

    public BizMetricsHelper(TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper, DeviceInfoUtility deviceInfo) {
        this.logger = logger;
        this.metricsHelper = metricsHelper;
        this.deviceInfo = deviceInfo;
    }

    public void recordEvent(String eventName, Map<String, String> attributes) {
        logger.logInfo(TAG, "Business event " + eventName + " " + attributes);
        if (!MinervaClient.Companion.isMinervaSupported(metricsHelper.context)) {
            return;
        }
        BareMinervaMetric metric = metricsHelper.createMetric(100, "BizMetric", eventName);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            metric.putString(attribute.getKey(), attribute.getValue());
        }
        metric.putString("Variant", deviceInfo.getVariant());
        metric.doubles.put("Counter", 1.0);
        metricsHelper.sendMetric(metric);
    }
}
