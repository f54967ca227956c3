package com.amazon.ods.kindleconnect.tv;

import java.util.List;

import unnamed.ListBuilder;

public abstract class TVRemoteKt {
    public static final List<Integer> keyCodes;

    static {
        // Built once when the class loads; the list keeps this order of its two codes.
        keyCodes = ListBuilder.listOf(new Integer[] { Integer.valueOf(6473), 369 });
    }
}
