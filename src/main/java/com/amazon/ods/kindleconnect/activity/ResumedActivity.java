/*
 * Shows a one-button notice that the session is resuming and closes the activity once the notice
 * goes away. This happens whether the notice is closed by the OK button, a back-press cancel or
 * the activity pausing. The dismiss listener is the single place that finishes it.
 */
package com.amazon.ods.kindleconnect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;

/**
 * This activity displays the session resumed
 * message.
 */
public class ResumedActivity extends Activity {

    /**
     * Holds the resuming notice despite its name. onPause dismisses it, which relies on onCreate
     * having assigned it first.
     */
    AlertDialog sessionEndedDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
        sessionEndedDialog = platformObj.createAlertDialog(this);
        sessionEndedDialog.setTitle(R.string.session_resuming);
        sessionEndedDialog.setMessage(getString(R.string.session_resuming_message));
        sessionEndedDialog.setCancelable(true);
        sessionEndedDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        sessionEndedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                // The dialog is already being dismissed when this runs, so finishing the activity
                // is the effect that matters here.
                dialog.dismiss();
                ResumedActivity.this.finish();
            }
        });
        sessionEndedDialog.show();
    }

    /**
     * Pausing dismisses the notice, and its dismiss listener then finishes the activity, so the
     * screen does not survive being left.
     */
    public void onPause(){
        super.onPause();
        sessionEndedDialog.dismiss();
    }
}
