package com.amazon.ods.kindleconnect.dagger.module;

import android.content.Context;

/** Holds the application context used by the ApplicationModule factories. */
public class ApplicationModule {

    /**
     * Read directly by every ApplicationModule factory, so it is fixed at construction and shared
     * by all of them.
     */
    public final Context context;

    public ApplicationModule(final Context context) {
        this.context = context;
    }

}
