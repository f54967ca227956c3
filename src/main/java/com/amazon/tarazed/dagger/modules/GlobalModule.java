/*
 * Holds the Context that the factories read. The constructor rejects a null context through
 * Kotlin's Intrinsics check, which throws before the field is set.
 */
package com.amazon.tarazed.dagger.modules;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class GlobalModule {
    public final Context context;

    static {
        new Companion(0);
    }

    public GlobalModule(Context context) {
        Intrinsics.checkNotNull(context, "context");
        this.context = context;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int marker) {
            this();
        }
    }
}
