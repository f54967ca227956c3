/*
 * Shows a dialog after a call is dropped, offering to connect again or to cancel. Every way out
 * goes through the dismiss listener, which reports callDropped to the application and finishes the
 * activity. Connect Again also fires the launch action before it dismisses. Because onPause
 * dismisses too, leaving the screen reports the drop the same way pressing Cancel does.
 */
package com.amazon.ods.kindleconnect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;

/**
 *
 * The CallDroppedActivity is displayed when the call with a CS representative is dropped.
 * The body of this activity is an alert dialog.
 *
 * The user can either connect again, which relaunches the CS app, or cancel. Dismissing the
 * dialog reports the dropped call to the application.
 *
 */
public class CallDroppedActivity extends Activity
{
    private static final KCLogger kcLogger = new KCLogger("KCAPP.CallDroppedActivity");

    private AlertDialog callDroppedDialog;

    /**
     * Application context saved at the end of onCreate; connectAgain uses it to start the launch
     * intent outside this activity.
     */
    private Context context;

    /**
     * Single exit path for the dialog: Cancel, Back, Connect Again and onPause all end here, so
     * the drop is always reported before the activity finishes.
     */
    private final DialogInterface.OnDismissListener dismissDialog = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
            kcApp.callDropped();
            finish();
        }
    };

    /**
     * Display the CallDropped Dialog with a Connect or Cancel Button
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
        callDroppedDialog = platformObj.createAlertDialog(this);

        callDroppedDialog.setTitle(R.string.call_dropped);
        callDroppedDialog.setMessage(getString(R.string.call_dropped_message));
        // Cancelable lets Back close the dialog; a cancel also dismisses it, so callDropped still
        // runs through the dismiss listener.
        callDroppedDialog.setCancelable(true);
        callDroppedDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.connect_button),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        kcLogger.info("onCreate","User clicked the connectAgain button");
                        connectAgain();
                    }
                });
        callDroppedDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        kcLogger.info("onCreate","User clicked the cancel button");
                        cancel();
                    }
                });
        // Set before show() so that every way of closing the dialog reaches the listener.
        callDroppedDialog.setOnDismissListener(dismissDialog);
        callDroppedDialog.show();
        // Assigned after show(), but only connectAgain reads it, and that runs only on a later
        // button click, so the field is set by then.
        context = getApplicationContext();
    }

    /**
     * Dismisses the dialog when the Cancel button is pressed
     */
    public void cancel()
    {
        callDroppedDialog.dismiss();
    }

    /**
     * When the Connect button is pressed, the CS App is restarted
     */
    public void connectAgain()
    {
        // Start a new instance of the CS App
        final Intent launchCSAppIntent =
                new Intent("com.amazon.kindle.otter.csapp.ACTION_LAUNCH_CS_APP");
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        launchCSAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchCSAppIntent);

        // This dismissal also triggers the dismiss listener, so the reconnect path reports
        // callDropped as well before the activity finishes.
        callDroppedDialog.dismiss();
        finish();
    }

    /* Dismiss the dialog when the activity is paused */
    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen counts as closing the dialog: the dismiss listener reports the drop
        // and finishes the activity.
        callDroppedDialog.dismiss();
    }
}
