package com.amazon.tarazed.type;

import kotlin.enums.EnumEntriesKt;

import unnamed.EnumEntryList;

public enum Response {
    ACCEPTED,
    DENIED,
    TIMEOUT;

    /**
     * Fixed list of all values, made once when the class loads.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
