/*
 * Names where a notification came from and pairs each source with a metric suffix string that
 * starts with a dot. getEntries returns the constants as a cached EnumEntries list.
 */
package com.amazon.tarazed.notification.client.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NotificationSource {
    ADM(".ADM"),
    S2DM(".S2DM"),
    BOB_CENTRAL(".BobCentral"),
    UNKNOWN(".Unknown");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }

    public static final Companion Companion = new Companion(0);

    /**
     * Set once per constant by the constructor and read through getMetricSuffix; for example, S2DM
     * holds ".S2DM".
     */
    private final String metricSuffix;

    NotificationSource(String metricSuffix) {
        this.metricSuffix = metricSuffix;
    }

    public final String getMetricSuffix() {
        return metricSuffix;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
