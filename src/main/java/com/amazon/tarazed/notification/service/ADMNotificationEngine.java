/*
 * Handles the three ADM callbacks that the handler services forward to it: incoming messages,
 * successful registration and registration errors. A message's JSON payload is taken from the
 * intent extras, its receipt delay is recorded, and it is passed as a launch request to
 * TarazedSessionAndroidService. On automotive devices that start goes through
 * MultipleProfileHelper; elsewhere the service is started directly. A registration token is saved
 * to shared preferences, and then a unique TokenRegistrationWorker job is queued to upload it.
 * Registration errors only produce a log line and a counter. All collaborators arrive through the
 * constructor and sit in public final fields, which TokenRegistrationWorker also reads directly.
 */
package com.amazon.tarazed.notification.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.amazon.device.messaging.ADM;
import com.amazon.tarazed.R;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.NotificationReceiptMetrics;
import com.amazon.tarazed.notification.client.model.NotificationSource;
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.MultipleProfileHelper;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

public class ADMNotificationEngine implements NotificationEngine {
    private static final String TAG = "ADMNotificationEngine";
    public final ADM adm;
    public final TarazedSharedPreferences preferences;
    public final TarazedLogger logger;
    public final TarazedSessionLogger sessionLogger;
    public final TarazedMetricsHelper metricsHelper;
    public final DeviceInfoUtilityAndroid deviceInfo;
    public final WorkManager workScheduler;

    public ADMNotificationEngine(
            ADM adm,
            TarazedSharedPreferences preferences,
            TarazedLogger logger,
            TarazedSessionLogger sessionLogger,
            TarazedMetricsHelper metricsHelper,
            DeviceInfoUtilityAndroid deviceInfo,
            WorkManager workScheduler) {
        this.adm = adm;
        this.preferences = preferences;
        this.logger = logger;
        this.sessionLogger = sessionLogger;
        this.metricsHelper = metricsHelper;
        this.deviceInfo = deviceInfo;
        this.workScheduler = workScheduler;
    }

    /**
     * Without extras the message is counted as malformed and dropped before any service is
     * started. A missing payload key does not stop it: jsonPayload is then null and is still sent
     * as the launch request.
     */
    public final void handleMessage(Context context, Intent intent) {
        logger.logInfo(TAG, "ADM Message received! " + intent.getAction());
        sessionLogger.logInfo(TAG, "ADM Message received! " + intent.getAction());
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            logger.logError(TAG, "No extras passed as part of ADM message, ignoring.");
            sessionLogger.logError(TAG, "No extras passed as part of ADM message, ignoring.");
            metricsHelper.recordCounter(TAG, "ReceivedMalformedAdmMessage", 1.0);
            return;
        }

        String jsonPayload = extras.getString(context.getString(R.string.json_data_msg_key));
        metricsHelper.countEvent(TAG, "ReceivedAdmMessage", 1.0);

        NotificationReceiptMetrics.recordReceiptDelay(
                metricsHelper, logger, jsonPayload, NotificationSource.ADM);

        Intent tarazedSessionServiceIntent =
                new Intent(context, TarazedSessionAndroidService.class);
        tarazedSessionServiceIntent.setAction("com.amazon.tarazed.START_SESSION");
        tarazedSessionServiceIntent.putExtra(
                "com.amazon.tarazed.LAUNCH_REQUEST", jsonPayload);

        // The payload is searched as plain text, not parsed. {"warmSession":true} gives false (a
        // warm start). Null, {"warmSession":false}, or {"warmSession": true} written with a space
        // all give true. Only the automotive path reads this flag.
        boolean isColdStartRequest = !(jsonPayload != null && jsonPayload.contains("\"warmSession\":true"));

        // Any exception from MultipleProfileHelper is logged and counted, and the message is then
        // dropped with no fallback start.
        if (deviceInfo.isAutomotive()) {
            try {
                MultipleProfileHelper.launchTarazedService(
                        context, tarazedSessionServiceIntent, isColdStartRequest);
            } catch (Exception e) {
                logger.logErrorWithCause(
                        TAG, "Unable to launch service due to reflection error", e);
                metricsHelper.countEvent(TAG, "1PLaunchReflectionError", 1.0);
            }
        } else {
            // Otherwise, invoke the service as usual
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, tarazedSessionServiceIntent);
            } else {
                context.startService(tarazedSessionServiceIntent);
            }
        }
    }

    public final void handleRegistered(String registrationToken) {
        logger.logInfo(TAG, "Successfully registered with ADM.");
        // A null token emits a counter and stops before anything is stored or queued.
        if (registrationToken == null) {
            logger.logWarning(TAG, "ADM registration callback triggered with null " + "registrationToken!");
            metricsHelper.emitCounter(
                    TAG, "AdmEmptyRegistrationToken", 1.0, 5);
            return;
        }

        metricsHelper.emitCounter(TAG, "AdmRegistered", 1.0, 5);
        SharedPreferences.Editor editor = preferences.edit();
        // A null editor also stops here, so the token is neither saved nor handed to the worker.
        if (editor == null) {
            logger.logWarning(TAG, "Shared preferences editor is unavailable");
            metricsHelper.emitCounter(
                    TAG,
                    "SharedPreferencesEditorUnavailable",
                    1.0,
                    5);
            return;
        }

        // The token is saved before the job is queued; apply updates the in-memory preferences at
        // once and writes to disk in the background.
        editor.putString("registrationToken", registrationToken).apply();

        // TOKEN_AVAILABLE makes the worker schedule an immediate upload. Because of REPLACE under
        // the fixed name NewTokenJob, a second token arriving before the first job has run cancels
        // that job, so only one such job is pending at a time.
        OneTimeWorkRequest workRequest = TokenRegistrationWorker.Companion
                .createTokenRegistrationRequest("com.amazon.tarazed.notification.TOKEN_AVAILABLE");
        workScheduler.enqueueUniqueWork("NewTokenJob", ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * This only logs and counts the error; no new registration attempt is started here.
     */
    public final void handleRegistrationError(String error) {
        logger.logInfo(TAG, "Error occurred while registering with ADM: " + error);
        metricsHelper.emitCounter(TAG, "AdmRegistrationError", 1.0, 5);
    }
}
