/*
 * Checks a key/value pair arriving from JavaScript and passes it to MetricsHelper, either as a
 * rolling counter that replaces its previous value or as an accumulating counter that is recorded
 * at once. Before any lookup the key gets the device's Build.PRODUCT appended, so one JS key
 * becomes a separate metric for each product. When toKCS is set, the value is also kept in
 * MetricsHelper's server table, overwritten for rolling data and averaged for non-rolling data,
 * and it leaves only when submitServerMetrics runs. Nothing happens until
 * MetricsHelper.createHelperInstance has been called.
 */
package com.amazon.ods.kindleconnect.metrics;

import android.os.Build;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * Helper for the Javascript interface. Allows pushing of generic data from JS to metrics to be
 * pushed to the cloud.
 */
public class JSInterfaceMetrics {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.JSInterfaceMetrics");

    /**
     * Reports a packet of data through the JavaScript interface to metrics. This function also
     * allows the user to specify whether any data is to be sent to the cloud.
     *
     * This function is intended to be used for collecting specific information from phones. We'll
     * break it down by the different inputs.
     *
     * This function expects that the user will pass in the key and value. The key is also used to
     * create the metric identifier. This is done to allow users to be more specific about what
     * metric they wish to log data for. For example, assume that you wish yo test the double-tap
     * range of people's home screens. You could alter the identifier being passed in to be
     * something like HOME_SCREEN_DOUBLE_TAP_X. The function only accepts keys that contain
     * "aaa_" or "aav_" and are at most 50 characters long.
     *
     * Validation of the metric value is done by simply parsing the value as an Integer. If the
     * value cannot be parsed to an integer, then it is discarded.
     *
     * A key and value are passed in. These are the key of what the data represents, and the
     * numerical value.
     *
     * A boolean to describe if this data is to be pushed to the cloud. This is used so that data
     * that is not sent to the cloud is not overwritten with lower values.
     *
     * @param key The key for this data
     * @param val The numericall value of this data
     * @param toKCS A boolean if this data is to be sent to the cloud
     */
    public static void reportPacketData(String key, String val, boolean rolling, boolean toKCS) {
        // A null key or value ends the call with only a debug log, and no metric or server entry
        // is touched.
        if(key==null || val==null) {
            kcLogger.debug("reportPacketData", "Called with key/value pair."
                    + "  key: " + key + " val: " + val );
            return;
        }
        // The marker may appear anywhere in the key, not only at its start, so "x_aaa_y" passes.
        // The 50-character limit is checked before the product suffix is appended, so the final
        // metric name can be longer than 50.
        if((!key.contains("aaa_") && !key.contains("aav_")) || key.length() > 50) {
            kcLogger.debug("reportPacketData", "Malformed metric key, discarding.",
                    "key", key, "length", key.length());
            return;
        }
        key += "_" + Build.PRODUCT;

        // getHelperInstance never creates the helper, so calls made before createHelperInstance
        // are dropped.
        MetricsHelper helper = MetricsHelper.getHelperInstance();
        if(helper==null) {
            return;
        }
        int intVal;
        try {
           intVal = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            kcLogger.debug("reportPacketData",
                    "The value could not be parsed to int; discarding this data",
                    "key", key, "val", val);
            return;
        }

        // Rolling: the server copy is overwritten with the newest value, and the local MetricEvent
        // is cleared before the counter is added, so it holds only this value until it is
        // recorded. Non-rolling: the server copy is averaged through ServerMetric.averageValue,
        // and the local counter is incremented and recorded at once, which also removes it from
        // the metric table.
        if(rolling) {
            if(toKCS) {
                helper.saveForPushToServer(key, intVal);
            }
            MetricEvent metric = helper.createIfNotExist(key);
            metric.clear();
            metric.addCounter(key, intVal);
        } else {
           if(toKCS) {
                if(helper.isSavedForPushToServer(key)) {
                    ServerMetric serverMetric = helper.getSavedForServer(key);
                    serverMetric.averageValue(intVal);
                } else {
                    helper.saveForPushToServer(key, intVal);
                }
            }
            helper.incrementAndRecord(key, intVal);
       }
    }

    /**
     * Interface for reporting Packet data that is not sent to cloud. Please see reportPacketData
     * for more details.
     */
    public static void reportPacketData(String key, String val, boolean rolling) {
        reportPacketData(key, val, rolling, false);
    }
}
