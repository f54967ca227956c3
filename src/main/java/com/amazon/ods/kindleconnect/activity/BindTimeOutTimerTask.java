/*
 * Ends the session when a bind has not succeeded in time, but only if the application still
 * reports the pre-connecting state. A bind that completed before the timer fired is left alone.
 * The timer-thread callback hands the check to the main thread.
 */
package com.amazon.ods.kindleconnect.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;

import java.util.TimerTask;

/**
 * This class represents the cleanup of the session when the bind did not succeed within the stipulated time
 */
public class BindTimeOutTimerTask extends TimerTask
{
    private static final KCLogger kcLogger = new KCLogger("KCAPP.BindTimeOutTimerTask");

    private final KindleConnectApplication kcApp;

    public BindTimeOutTimerTask(Context context)
    {
        super();
        // The context must be the application object itself; any other Context makes this cast
        // throw ClassCastException.
        this.kcApp = (KindleConnectApplication)context;
    }

    @Override
    public void run()
    {
        // TimerTask.run executes on the timer's background thread, so the state check and the
        // cleanup are posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                kcLogger.info("run","Cleanup Session after timeout");
                if (kcApp.isInPreConnectingState())
                {
                    kcApp.cleanupSession();
                }
            }
        });
    }
}
