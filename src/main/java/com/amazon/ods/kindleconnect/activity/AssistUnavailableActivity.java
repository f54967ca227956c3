/*
 * Shows a dialog saying Assist is unavailable, with a message chosen by the launching intent. The
 * user can relaunch the app behind the launch action or exit. Both buttons end the same way: the
 * application's session is cleaned up and the activity finishes, as when the user cancels the
 * dialog. Pausing the activity dismisses the dialog, and resuming it shows the dialog again.
 */
package com.amazon.ods.kindleconnect.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
 * This class represents the action to perform when Assist is unavailable
 */
public class AssistUnavailableActivity extends Activity
{

    private static final KCLogger kcLogger = new KCLogger("KCAPP.AssistUnavailableActivity");
    /**
     * Created in onCreate, dismissed in onPause and shown again in onResume; it is the only UI
     * this activity has.
     */
    private AlertDialog assistDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        kcLogger.debug("onCreate", "AssistUnavailableActivity Created");
        // The sender passes the message as a string resource ID in an int extra; 0 is only the
        // default used when the extra is absent.
        final int msgId =
                getIntent().getIntExtra("com.amazon.kindleconnect.service.assistunavailable", 0);

        // The platform object from the factory builds the dialog, instead of a plain
        // AlertDialog.Builder, so every dialog in these activities comes from the same place.
        PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
        assistDialog = platformObj.createAlertDialog(this);

        assistDialog.setTitle(R.string.amazon_assist_unavailable);
        assistDialog.setMessage(getString(msgId));
        assistDialog.setCancelable(true);
        assistDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        kcLogger.info("onCreate","User cancelled the dialog");
                        exit();
                    }
                });
        assistDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.try_again),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        kcLogger.info("onCreate","User clicked the Try Again button");
                        tryAgain();
                    }
                });
        assistDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.exit),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        kcLogger.info("onCreate","User clicked the Exit button");
                        exit();
                    }
                });
        assistDialog.show();
    }

    /**
     * The action for when the user clicks try again. It relaunches the CS app, then cleans up
     * and finishes.
     */
    private void tryAgain()
    {
        final KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();

        final Intent launchCSAppIntent =
                new Intent("com.amazon.kindle.otter.csapp.ACTION_LAUNCH_CS_APP");
        // NEW_TASK is required because the intent is started from the application object, not from
        // an activity.
        launchCSAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        kcApp.startActivity(launchCSAppIntent);
        // Cleanup follows the launch request, and finish() comes last, so the activity closes only
        // after the session has been released.
        doCleanup();
        finish();
    }

    /**
     * perform cleanup tasks and finish after the user exits.
     */
    private void exit()
    {
        // Finished! No need to do anything else
        doCleanup();
        finish();
    }

    /**
     * Perform cleanup tasks.
     */
    private void doCleanup()
    {
        KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
        kcLogger.debug("onDismiss",
                "Destroying AssistUnavailableActivity");
        // Both tryAgain and exit reach this call, so the session ends whichever button the user
        // presses.
        kcApp.cleanupSession();
    }

    /* Dismiss the dialog when the activity is paused */
    @Override
    public void onPause()
    {
        super.onPause();
        // Dismissing on pause closes the dialog whenever the activity leaves the foreground; no
        // dismiss listener is set, so this does not finish the activity.
        assistDialog.dismiss();
    }

    /* Show the dialog again when the activity is resumed */
    @Override
    public void onResume()
    {
        super.onResume();
        if (!assistDialog.isShowing())
        {
            assistDialog.show();
        }
    }
}
