/*
 * Tells the user the session has ended, then shuts everything down. The OK button and any
 * dismissal, including the one onPause triggers, both call forceQuitApp. forceQuitApp posts
 * wrapUpEverything and finish to the main looper.
 */
package com.amazon.ods.kindleconnect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;
import com.amazon.ods.kindleconnect.util.Util;

/**
 * Shows a dialog telling the user that the session has ended, then cleans up and quits.
 */
public class CallEndedByTimerActivity extends Activity
{
    private static final KCLogger kcLogger = new KCLogger("KCAPP.CallEndedByTimerActivity");
    /**
     * The only UI of this activity; every way of closing it leads to quitting.
     */
    private AlertDialog sessionEndedDialog;
    /**
     * Set once the quit runnable has been posted, so cleanup and finish run only once.
     */
    private boolean quitPosted;

    /**
     * Builds the Session End Dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        kcLogger.info("onCreate", "Created CallEndedByTimerActivity");

        final PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
        sessionEndedDialog = platformObj.createAlertDialog(this);

        sessionEndedDialog.setTitle(R.string.session_ended);
        sessionEndedDialog.setMessage(getString(R.string.session_ended_message));
        sessionEndedDialog.setCancelable(true);
        sessionEndedDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface
                .OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // forceQuitApp only posts work, so the cleanup and finish run after this click
                // handler returns.
                forceQuitApp();
                dialog.dismiss();
            }
        });
        // Back, pause and the OK button all end here, so no path leaves the activity open without
        // cleanup.
        sessionEndedDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                forceQuitApp();
                dialog.dismiss();
            }
        });
        sessionEndedDialog.show();
    }
    /*
     * Does the necessary cleanup before exiting the application
     */
    public void doCleanup()
    {
        // Reached only from the runnable that forceQuitApp posts to the main looper.
        Util.checkUIThread();
        KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
        kcApp.wrapUpEverything();
        kcLogger.info("doCleanup", "doCleanup() called");
    }

    /**
     * forceQuitApp cleans up everything and finishes the activity
     */
    public void forceQuitApp()
    {
        if (quitPosted)
        {
            return;
        }
        quitPosted = true;
        // Posting to the main looper runs wrapUpEverything on the UI thread once the current
        // dialog callback has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                doCleanup();
                finish();
            }
        });
    }

    /* Dismiss the dialog when the activity is paused */
    @Override
    public void onPause()
    {
        super.onPause();
        // Dismissing fires the dismiss listener, so leaving the screen quits the app just as
        // pressing OK does.
        sessionEndedDialog.dismiss();
    }

}
