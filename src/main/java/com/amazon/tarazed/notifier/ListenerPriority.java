package com.amazon.tarazed.notifier;

import kotlin.enums.a;

import unnamed.e5;

/**
 * Declaration order runs from highest to lowest priority.
 */
public enum ListenerPriority {
    HIGH,
    MEDIUM,
    LOW;

    /**
     * Cached once so callers share one entries list.
     */
    private static final e5 entries = a.a(values());

    public static e5 getEntries() {
        return entries;
    }
}
