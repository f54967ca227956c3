/*
 * Holds the Context that LibraryModule factories read when building objects.
 */
package com.amazon.tarazed.dagger.modules;

import android.content.Context;

public class LibraryModule {
    public final Context context;

    public LibraryModule(Context context) {
        this.context = context;
    }
}
