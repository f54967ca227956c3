/*
 * Three listener priority levels, HIGH, MEDIUM and LOW, with one shared list of all three.
 */
package com.amazon.tarazed.notifier;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ListenerPriority {
    HIGH,
    MEDIUM,
    LOW;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
