package com.amazon.tarazed;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

/**
 * Entries kept across process restarts in the shared preferences file named by the cache key,
 * one JSON value per id, read back with the entry type's serializer.
 */
public class Cache<T> {
    private static final String TAG = "TarazedCache";

    public final TarazedSessionLogger logger;
    public final TarazedMetricsHelper metricsHelper;
    public final KSerializer<T> serializer;
    public final SharedPreferences preferences;

    public Cache(Context context, TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper,
            KSerializer<T> serializer, String key) {
        this.logger = logger;
        this.metricsHelper = metricsHelper;
        this.serializer = serializer;
        this.preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Returns the entry cached for the id, or null when there is none or it cannot be read.
     */
    public final T getCached(String id) {
        String value = preferences.getString(id, null);
        if (value == null) {
            return null;
        }
        try {
            return Json.Default.decodeFromString(serializer, value);
        } catch (RuntimeException e) {
            logger.logWarningWithException(TAG, "Unreadable cache entry for " + id, e);
            metricsHelper.recordCounter(TAG, "CacheReadError", 1.0);
            return null;
        }
    }
}
