package com.amazon.tarazed;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;

/**
 * A cache holding a single entry under a fixed key.
 */
public final class SingleEntryCache<T> extends Cache<T>
{
    // The key for the launch request to be cached
    private static final String CACHE_KEY = "launchRequest";

    /**
     * Always equal to CACHE_KEY, so every instance uses the one "launchRequest" key and instances
     * share a single entry.
     */
    public final String cacheKey;

    /**
     * Public constructor for this class which calls the constructor of the
     * {@link Cache} class.
     * @param context The context.
     * @param logger The session logger.
     * @param metricsHelper For metrics publishing.
     * @param serializer Serializer to be used by this class.
     */
    public SingleEntryCache(final Context context,final TarazedSessionLogger logger,
                            final TarazedMetricsHelper metricsHelper, final KSerializer<T> serializer)
    {
        // The superclass constructor runs before the null checks, so a null context or serializer
        // reaches Cache first.
        super(context,logger,metricsHelper,serializer,CACHE_KEY);
        // The logger and metrics helper are not checked here and may be passed as null.
        Intrinsics.checkNotNull(context,"context");
        Intrinsics.checkNotNull(serializer,"serializer");
        cacheKey = CACHE_KEY;
    }
}
