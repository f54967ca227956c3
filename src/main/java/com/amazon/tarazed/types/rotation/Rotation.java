/*
 * Lists the four screen rotations in quarter turns, each with its angle in degrees. getEntries
 * returns the entry list built once from values().
 */
package com.amazon.tarazed.types.rotation;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Rotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int degrees;

    private Rotation(int i) {
        this.degrees = i;
    }

    public final int getDegrees() {
        return this.degrees;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
