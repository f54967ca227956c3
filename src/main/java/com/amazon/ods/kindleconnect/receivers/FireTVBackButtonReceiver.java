/*
 * Opens the session drawer on a long back press. Each broadcast is logged. Only the
 * BACK_LONGPRESSED action builds an explicit intent with the DISPLAY_DRAWER action for
 * TarazedSessionAndroidService and launches it through MultipleProfileHelper. Any exception from
 * the launch is logged and counted, so it never leaves onReceive. Both fields are filled by
 * injection.
 */
package com.amazon.ods.kindleconnect.receivers;

import android.content.Context;
import android.content.Intent;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService;
import com.amazon.tarazed.utility.MultipleProfileHelper;

import dagger.android.DaggerBroadcastReceiver;

/**
 * Checks for back button long press and then asks the session service to display the drawer.
 */
public class FireTVBackButtonReceiver extends DaggerBroadcastReceiver {

    /**
     * The logger used in this class.
     *
     * @see TarazedSessionLogger
     */
    public TarazedSessionLogger sessionLogger;

    /**
     * Used for recording error metrics.
     *
     * @see TarazedMetricsHelper
     */
    public TarazedMetricsHelper metricsHelper;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Must run first: DaggerBroadcastReceiver.onReceive performs the injection that fills
        // sessionLogger and metricsHelper, which are null before it.
        super.onReceive(context, intent);

        sessionLogger.logInfo("FTVBackReceiver", "onReceive - intent= " + intent.getAction());

        if ("com.amazon.tv.action.BACK_LONGPRESSED".equals(intent.getAction())) {
            // Explicit component, so only the session service receives the drawer request.
            Intent serviceIntent = new Intent(context, TarazedSessionAndroidService.class);
            serviceIntent.setAction("com.amazon.tarazed.DISPLAY_DRAWER");

            try {
                boolean shouldKillProcess = false;
                // Passes false for the launcher's process-kill argument.
                MultipleProfileHelper.launchTarazedService(context, serviceIntent, shouldKillProcess);
            } catch (Exception e) {
                // Every failed launch is both logged with its cause and counted once.
                sessionLogger.logErrorWithCause("FTVBackReceiver", "Unable to handle FTV back longpress event", e);

                metricsHelper.recordCounter("FTVBackReceiver", "HandleFTVBackLongpressEventError", 1.0);
            }
        }

    }


}
