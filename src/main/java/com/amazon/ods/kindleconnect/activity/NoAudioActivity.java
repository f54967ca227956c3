/*
 * Shows a dialog telling the user the session has no audio, offering a switch to click-to-call or
 * an exit. Every way out ends in the one dismiss listener, which reports a dropped call to the
 * application object and finishes the activity: either button, a back-press cancel, or the
 * activity pausing. The application context is stored at the end of onCreate for showClickToCall
 * to start the new screen.
 */
package com.amazon.ods.kindleconnect.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;
import com.amazon.ods.kindleconnect.util.Util;

/**
 * This activity displays the trouble connecting to Amazon Assist page
 * when there is not audio.
 */
public class NoAudioActivity extends Activity {

    /**
     * Assigned at the end of onCreate and read only by showClickToCall. Button clicks are
     * delivered on the main thread after onCreate returns, so it is set before it can be used.
     */
    private Context context = null;
    
    private AlertDialog noAudioDialog;

    private static final KCLogger kcLogger = new KCLogger("KCAPP.NoAudioActivity");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
        // All later calls in this class work on the single dialog instance stored here, which is
        // built by the platform object.
        noAudioDialog = platformObj.createAlertDialog(this);      

        noAudioDialog.setTitle(R.string.amazon_assist_unavailable);
        noAudioDialog.setMessage(getString(R.string.no_audio_dialog_message));
        noAudioDialog.setCancelable(true);
        noAudioDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.click_to_call),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        kcLogger.info("onCreate", "User clicked the Phone and Email button");
                        showClickToCall();
                    }
                });
        noAudioDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        kcLogger.info("onCreate", "User clicked the cancel button");
                        cancel();
                    }
                });
        // This listener is what ties the exit paths together. Both buttons, a back-press cancel
        // (allowed by setCancelable) and onPause all dismiss the dialog and so reach it.
        noAudioDialog.setOnDismissListener(dismissDialog);
        noAudioDialog.show();
        context = getApplicationContext();

    }

    /**
     * Runs on each dismissal. It reports the dropped call to the application before finishing, so
     * the activity never outlives its dialog.
     */
    private final DialogInterface.OnDismissListener dismissDialog = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(final DialogInterface dialog) {
            KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
            kcApp.callDropped();
            NoAudioActivity.this.finish();
        }
    };
    
    public void cancel() {    
        noAudioDialog.dismiss();
    }
    
    /**
     * Starts the click-to-call screen before dismissing, because the dismissal runs the listener
     * that reports the dropped call and finishes this activity. The explicit finish afterwards
     * repeats that.
     */
    public void showClickToCall() {    
        context.startActivity(Util.getClickToCallIntent());
        noAudioDialog.dismiss();
        finish();
    }
    
    /**
     * Leaving the screen dismisses the dialog, and through the listener this reports the dropped
     * call and finishes the activity.
     */
    public void onPause() {
        super.onPause();
        noAudioDialog.dismiss();
    }

}
