/*
 * Defines how metric events are recorded and shut down, with a helper that reports whether the
 * Minerva service can be used on this device.
 */
package com.amazon.tarazed.metrics;

import android.content.Context;
import android.os.Build;

import com.amazon.minerva.client.api.MetricEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Interface for recording metrics.
 */
public interface MinervaClient {
    Companion COMPANION = Companion.INSTANCE;

    void record(MetricEvent metricEvent);

    void shutdown();

    @SuppressWarnings("WeakerAccess")
    final class Companion {
        public static final Companion INSTANCE = new Companion();

        private Companion() {
            // Static class
        }

        public static boolean isMinervaSupported(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // SDK level 34 or higher counts as supported whatever the feature flag says; below
            // that the system feature must be present, so SDK 33 without it returns false.
            return Build.VERSION.SDK_INT >= 34
                    || context.getPackageManager()
                    .hasSystemFeature("com.fireos.sdk.minerva");
        }
    }
}
