package com.amazon.ods.kindleconnect.receivers;

import android.content.Context;
import android.content.Intent;

import com.amazon.tarazed.logging.TarazedSessionLogger;

import dagger.android.DaggerBroadcastReceiver;

/**
 * A receiver registered during a session whose broadcast pauses the session; the subclass says
 * how.
 */
public abstract class BaseReceiver extends DaggerBroadcastReceiver {
    public TarazedSessionLogger sessionLogger;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        sessionLogger.logInfo(getClass().getSimpleName(), "onReceive - intent= " + intent.getAction() + ", pausing session");
        pauseSession(context);
    }

    public abstract void pauseSession(Context context);
}
