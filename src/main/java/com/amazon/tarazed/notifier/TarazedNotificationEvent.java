/*
 * Seventeen media, connection, session, profile and accessibility state changes as enum constants.
 */
package com.amazon.tarazed.notifier;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TarazedNotificationEvent {
    MEDIA_CONNECTING,
    MEDIA_CONNECTED,
    MEDIA_DISCONNECTED,
    MEDIA_FAILED,
    MEDIA_STOPPED,
    MEDIA_PROJECTION_EXPIRED,
    IOT_DISCONNECTED,
    SESSION_ACTIVE,
    SESSION_SUSPENDED,
    SESSION_END,
    PROFILE_SWITCH,
    SESSION_PAUSE_CUSTOMER,
    SESSION_RESUME_CUSTOMER,
    SESSION_PAUSE_AGENT,
    SESSION_RESUME_AGENT,
    ACCESSIBILITY_STATE_CHANGED,
    SESSION_AUTO_PAUSE_CUSTOMER;

    /**
     * Built once from values() when the class loads, so every getEntries call returns this same
     * list in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
