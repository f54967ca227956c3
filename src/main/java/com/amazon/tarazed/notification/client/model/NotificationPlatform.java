/*
 * Lists the push platforms ADM, S2DM, FCM and APNS, and returns them as a cached Kotlin
 * EnumEntries list.
 */
package com.amazon.tarazed.notification.client.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum NotificationPlatform {
    ADM,
    S2DM,
    FCM,
    APNS;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
