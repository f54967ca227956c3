/*
 * The three states a playback control button can show: pause, play or a spinner. getEntries
 * returns the entry list built once.
 */
package com.amazon.tarazed.ui.menu.databinding;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ControlButtonState {
    PAUSE,
    PLAY,
    SPINNER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
