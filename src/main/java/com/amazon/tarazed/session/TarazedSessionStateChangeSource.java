package com.amazon.tarazed.session;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Enum class representing the source of the request to change Tarazed Session state
 */
public enum TarazedSessionStateChangeSource {
    SOURCE_CUSTOMER,
    SOURCE_AGENT,
    SOURCE_OTHER,
    SOURCE_DEVICE_SHUTDOWN,
    SOURCE_PROFILE_SWITCH;

    /**
     * Cached immutable view of all constants, built once from values().
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
