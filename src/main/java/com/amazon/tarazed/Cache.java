package com.amazon.tarazed;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

/**
 * Entries kept across process restarts in the cache directory's folder named by the cache key,
 * one file of JSON per id, read back with the entry type's serializer.
 */
public class Cache<T> {
    private static final String TAG = "TarazedCache";

    public final TarazedSessionLogger logger;
    public final TarazedMetricsHelper metricsHelper;
    public final KSerializer<T> serializer;
    public final File directory;

    public Cache(Context context, TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper,
            KSerializer<T> serializer, String key) {
        this.logger = logger;
        this.metricsHelper = metricsHelper;
        this.serializer = serializer;
        this.directory = new File(context.getCacheDir(), key);
    }

    /**
     * Returns the entry cached for the id, or null when there is none or it cannot be read.
     */
    public final T getCached(String id) {
        File file = new File(directory, id);
        try {
            return file.exists() ? Json.Default.decodeFromString(serializer, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
        } catch (IOException | RuntimeException e) {
            logger.logWarningWithException(TAG, "Unreadable cache entry for " + id, e);
            metricsHelper.recordCounter(TAG, "CacheReadError", 1.0);
            return null;
        }
    }

    /** Keeps the entry under the id, replacing the one before; a failed write is logged. */
    public final void cache(String id, T value) {
        try {
            directory.mkdirs();
            Files.write(new File(directory, id).toPath(), Json.Default.encodeToString(serializer, value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            logger.logWarningWithException(TAG, "Could not cache the entry for " + id, e);
            metricsHelper.recordCounter(TAG, "CacheWriteError", 1.0);
        }
    }

    public final void remove(String id) {
        new File(directory, id).delete();
    }
}
