/*
 * Four profile kinds. getEntries returns them in declaration order as a read-only list built once
 * from values().
 */
package com.amazon.tarazed.type;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ProfileType {
    PRIMARY,
    SECONDARY,
    CHILD,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
