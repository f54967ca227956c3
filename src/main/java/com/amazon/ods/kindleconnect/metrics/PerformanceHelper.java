/*
 * Measures the wall-clock time between a start and a stop call for a name and logs the result in
 * milliseconds, prefixed with "Trapz". The timestamps live in one static map shared by all
 * callers, and every method is synchronized on the class, so start and stop may come from
 * different threads. Nothing is measured until initializeInstance has run.
 */
package com.amazon.ods.kindleconnect.metrics;

import android.content.Context;

import com.amazon.ods.kindleconnect.log.KCLogger;

import java.util.HashMap;

/**
 * PerformanceHelper is a custom utility class designed for use with the Trapz performance
 * testing tool.
 *
 * Methods exposed for recording the current timestamp and then converting 2 marker points to
 * a time duration.
 *
 */

public class PerformanceHelper {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.PerformanceHelper");
    private static PerformanceHelper helper;
    /**
     * Holds one start time per name. A second start before stop replaces the first, and stop
     * removes the entry, so a stop without a matching start logs nothing. Example: a start at 1000
     * ms and a stop at 1250 logs "Trapz name:250".
     */
    private static final HashMap<String, Long> times = new HashMap<String, Long>();

    private PerformanceHelper() {
    }

    public static synchronized void initializeInstance(Context context) {
        // Problems are only logged; a fresh instance is created in every case
        if (helper != null) {
            kcLogger.info("createInstance", "Trying to create a second instance");
        } else if (context == null) {
            kcLogger.info("createInstance", "Trying to create an instance with a null context");
        }
        // Calling this again discards every timing still in progress.
        times.clear();
        helper = new PerformanceHelper();
    }

    public static synchronized void start(String name) {
        if (helper == null) {
            return;
        }
        times.put(name, System.currentTimeMillis());
    }

    public static synchronized void stop(String name) {
        if (helper == null) {
            return;
        }
        if (times.containsKey(name)) {
            long time = System.currentTimeMillis() - times.remove(name);
            kcLogger.info("record", "Trapz " + name + ":" + time);
        }
    }
}
