package com.amazon.tarazed.session;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum class representing the kind of change requested of a Tarazed Session's state
 */
public enum TarazedSessionStateChangeType {
    START_SESSION,
    PAUSE_SESSION,
    AUTO_PAUSE_SESSION,
    REQUEST_RESUME_SESSION,
    RESUME_SESSION,
    CONFIRM_END_SESSION,
    BEGIN_ENDING_SESSION,
    END_SESSION,
    SUSPEND_SESSION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
