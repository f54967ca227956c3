/*
 * Pairs each remote-control key with an integer key code and, once at class load, builds a map
 * from code back to key that keeps declaration order. The enum also exposes its entries list and
 * an empty companion object.
 */
package com.amazon.ods.kindleconnect.tv;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Keys of the remote control, each with its Android key code.
 */
public enum RemoteKey {
    BACK(4),
    DPAD_CENTER(23),
    DPAD_DOWN(20),
    DPAD_LEFT(21),
    DPAD_RIGHT(22),
    DPAD_UP(19),
    HOME(3),
    MEDIA_FAST_FORWARD(90),
    MEDIA_PLAY_PAUSE(85),
    MEDIA_REWIND(89),
    MENU(82);

    private final int keycode;
    public static final Companion Companion = new Companion(0);
    /**
     * Built from values(), so it lists the keys in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public static final Map<Integer, RemoteKey> keycodeMap;

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    private RemoteKey(final int keycode) {
        this.keycode = keycode;
    }

    // Look-up of the keys by their key code, with a capacity of at least 16
    static {
        RemoteKey[] keys = RemoteKey.values();
        // With 11 keys, mapCapacity gives (11 / 0.75 + 1) = 15, which the next line raises to 16.
        int capacity = MapsKt.mapCapacity(keys.length);
        Map<Integer, RemoteKey> map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (RemoteKey key : keys) {
            // Each code is distinct, so no key replaces another; a repeated code would keep only
            // the later key.
            map.put(key.keycode, key);
        }
        keycodeMap = map;
    }
}
