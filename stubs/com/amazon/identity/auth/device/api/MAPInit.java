/*
 * Stand-in for the sign-in library's initialiser (com.amazon.identity.auth.device.api.MAPInit).
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.util.Log;

public final class MAPInit {

    private static MAPInit instance;
    private final Context context;
    private boolean initialized;

    private MAPInit(Context context) {
        this.context = context;
    }

    public static synchronized MAPInit getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new MAPInit(context);
        }
        return instance;
    }

    /** Makes the registered account available to this process; later calls do nothing. */
    public synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            Log.i("MAPInit", "initialized for " + context.getPackageName() + ", account " + RegisteredAccount.id());
        }
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
