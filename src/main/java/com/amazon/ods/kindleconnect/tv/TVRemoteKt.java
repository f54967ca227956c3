/*
 * Holds a fixed list of two integer codes, built once at class load.
 */
package com.amazon.ods.kindleconnect.tv;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class TVRemoteKt {
    public static final List<Integer> keyCodes;

    static {
        keyCodes = CollectionsKt.listOf(new Integer[] { Integer.valueOf(6473), 369 });
    }
}
