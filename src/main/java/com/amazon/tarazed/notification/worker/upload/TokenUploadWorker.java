/*
 * Uploads the device's push token registration to the notification service when the token, account
 * id or marketplace differs from the last successful upload, or when the run is tagged
 * forceTokenUpload. A static lock makes uploads run one at a time within the process. A run waits
 * up to ten seconds for the lock and otherwise asks to retry. Inputs and last-synced values come
 * from shared preferences, and a successful upload writes the current values back as last synced.
 * Conditions a retry cannot change end in Failure; transient problems and unexpected throwables
 * end in Retry.
 */
package com.amazon.tarazed.notification.worker.upload;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker.Result;
import androidx.work.ListenableWorker.Result.Failure;
import androidx.work.ListenableWorker.Result.Retry;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.client.TarazedNotificationClient;
import com.amazon.tarazed.notification.client.model.RegisterDeviceRequest;
import com.amazon.tarazed.notification.client.model.RegisterDeviceResponse;
import com.amazon.tarazed.registry.component.exception.NoAuthenticatedUserException;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import dagger.internal.Preconditions;

/**
 * Worker whose run compares current and last-uploaded registration data, then registers the device
 * with the notification service.
 */
public class TokenUploadWorker extends Worker {

    public final TarazedSharedPreferences preferences;
    public final ArcusHelper arcusHelper;
    public final DeviceInfoUtilityAndroid deviceInfo;
    public final TarazedLogger logger;
    public final TarazedMetricsHelper metrics;
    public final TarazedNotificationClient notificationClient;

    /**
     * Static, so one lock is shared by every worker instance in the process. The
     * read-compare-upload-save sequence of one run therefore finishes before another run reads the
     * preferences.
     */
    public static final ReentrantLock uploadLock = new ReentrantLock();

    public TokenUploadWorker(Context context, WorkerParameters params) {
        super(context, params);

        DaggerLibraryComponent component = LibraryInjector.getComponent();
        TarazedSharedPreferences preferences = ((DaggerGlobalComponent) component.globalComponent).getSharedPreferences();
        Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
        this.preferences = preferences;
        this.notificationClient = (TarazedNotificationClient) component.tarazedNotificationClientProvider.get();
        DeviceInfoUtilityAndroid deviceInfo = ((DaggerGlobalComponent) component.globalComponent).getDeviceInfoUtility();
        Preconditions.checkNotNull(deviceInfo, "Cannot return null from a non-@Nullable component method");
        this.deviceInfo = deviceInfo;
        ArcusHelper arcusHelper = ((DaggerGlobalComponent) component.globalComponent).getArcusHelper();
        Preconditions.checkNotNull(arcusHelper, "Cannot return null from a non-@Nullable component method");
        this.arcusHelper = arcusHelper;
        TarazedLogger logger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
        Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
        this.logger = logger;
        TarazedMetricsHelper metrics = ((DaggerGlobalComponent) component.globalComponent).getMetricsHelper();
        Preconditions.checkNotNull(metrics, "Cannot return null from a non-@Nullable component method");
        this.metrics = metrics;
    }

    @Override
    public Result doWork() {
        logger.logInfo("TokenUploadWorker",
                "Executing token upload work request. Request tags: " + this.mWorkerParams.mTags);

        // Same cap as the account worker: attempt counts 0 to 10 go ahead, and 11 or more ends in
        // Failure.
        if(this.getRunAttemptCount() > 10) {
            logger.logWarning("TokenUploadWorker",
                    "Token upload job has exceeded max attempts, dropping the request.");
            metrics.countEvent("TokenUploadWorker",
                    "TokenUploadMaxAttemptsExceeded", 1.0);
            return new Failure();
        }

        try {
            // 10000 ms is a ten-second wait. On timeout the lock is not held, and this return
            // comes before the try whose finally unlocks, so nothing is released that was not
            // acquired.
            if(!uploadLock.tryLock(10000L, TimeUnit.MILLISECONDS)) {
                logger.logWarning("TokenUploadWorker",
                        "Token upload worker couldn't obtain job lock, will retry according to" +
                                " backoff criteria");
                return new Retry();
            }
        } catch (InterruptedException e) {
            // The lock was not acquired here either, so Retry is returned without unlocking.
            logger.logWarning("TokenUploadWorker",
                    "Token upload worker thread was interrupted trying to obtain job lock.");
            return new Retry();
        }

        // The finally at the end of this try releases the lock on every return path below, whether
        // success, Failure or Retry.
        try {
            Boolean isTarazedEnabled =
                    arcusHelper.getFlag("isTarazedEnabled");
            // A null flag counts as disabled and takes the Failure branch.
            if (isTarazedEnabled != null && isTarazedEnabled) {
                String lastUploadedToken =
                        preferences.getString("lastTokenUploaded", null);
                String currentToken =
                        preferences.getString("registrationToken", null);
                // A run without a stored token has nothing to upload; retrying would not help, so
                // it fails.
                if (currentToken == null) {
                    logger.logWarning("TokenUploadWorker",
                            "Current token was not saved to shared preferences, dropping request.");
                    metrics.recordCounter("TokenUploadWorker",
                            "NoSavedToken", 1.0);
                    return new Failure();
                }

                // A last-synced value may be null, either because nothing was uploaded yet or
                // because the account worker cleared it. equals then returns false, so the upload
                // goes ahead.
                String lastSyncedAccountId =
                        preferences.getString("lastSyncedAccountId", null);
                String currentAccountId =
                        preferences.getString("currentAccountId", null);
                if (currentAccountId == null) {
                    logger.logWarning("TokenUploadWorker",
                            "Current accountId was not saved to shared preferences, dropping request.");
                    return new Failure();
                }

                String lastSyncedPfm =
                        preferences.getString("lastSyncedMarketplace", null);
                String currentPfm =
                        preferences.getString("currentMarketplace", null);
                if (currentPfm == null) {
                    logger.logWarning("TokenUploadWorker",
                            "Current PFM was not saved to shared preferences, dropping request.");
                    return new Failure();
                }

                // The force tag skips the comparison. Otherwise the run ends early only when all
                // three current values equal their last-synced ones. For example, if the token and
                // account match but the marketplace changed, the upload still happens.
                if (this.mWorkerParams.mTags.contains("forceTokenUpload")) {
                    logger.logInfo("TokenUploadWorker",
                            "Token upload job has been tagged with forceTokenUpload, uploading token.");
                } else if (currentToken.equals(lastUploadedToken) &&
                        currentAccountId.equals(lastSyncedAccountId) &&
                        currentPfm.equals(lastSyncedPfm)) {
                    logger.logInfo("TokenUploadWorker",
                            "Server has latest token, no need to sync");
                    return Result.success();
                }

                logger.logInfo("TokenUploadWorker", "Uploading token.");
                metrics.countEvent("TokenUploadWorker", "TokenUploadAttempted", 1.0);

                // The account id is not part of the request; it only decides whether an upload is
                // needed and is saved once the upload succeeds.
                RegisterDeviceRequest request = new RegisterDeviceRequest(
                        deviceInfo.getNotificationPlatform(),
                        deviceInfo.getSoftwareVersion(),
                        deviceInfo.getPackageName(),
                        currentToken,
                        currentPfm
                );

                RegisterDeviceResponse response;
                try {
                    response = notificationClient.registerDevice(request, currentPfm);
                } catch (NoAuthenticatedUserException e) {
                    // With no authenticated user there is no one to register, so the work fails
                    // instead of retrying.
                    logger.logInfo("TokenUploadWorker",
                            "Nothing to register as no user is currently authenticated. Dropping " +
                                    "upload.");
                    metrics.recordCounter("TokenUploadWorker",
                            "NoAuthenticatedUser", 1.0);
                    return new Failure();
                } catch(UnknownHostException e) {
                    // If the service host for the stored marketplace cannot be resolved, the work
                    // fails instead of retrying.
                    logger.logWarning("TokenUploadWorker",
                            "Unable to determine hostname for given marketplace (" + currentPfm +
                            "). Dropping upload.");
                    metrics.recordCounter("TokenUploadWorker",
                            "UnknownNotificationHost", 1.0);
                    return new Failure();
                }

                // A response reporting not registered counts as transient, and the work is
                // retried.
                if (!response.registered) {
                    logger.logWarning("TokenUploadWorker",
                            "Something went wrong during registration, rescheduling according to " +
                                    "retry criteria. Request= " + request.toString());
                    metrics.countEvent("TokenUploadWorker",
                            "TokenUploadFailed", 1.0);
                    return new Retry();
                }

                logger.logInfo("TokenUploadWorker",
                        "Successfully uploaded token to server.");
                SharedPreferences.Editor editor = preferences.edit();
                // The server already has the token, but the last-synced values are not saved, so
                // the next attempt fails the skip comparison and uploads again.
                if(editor == null) {
                    logger.logWarning("TokenUploadWorker",
                            "Shared preferences editor is unavailable");
                    metrics.recordCounter("TokenUploadWorker",
                            "SharedPreferencesEditorUnavailable", 1.0);
                    return new Retry();
                }

                // Saving exactly the values that were sent makes the next run with unchanged
                // inputs stop at the skip comparison.
                editor.putString("lastTokenUploaded", currentToken);
                editor.putString("lastSyncedAccountId", currentAccountId);
                editor.putString("lastSyncedMarketplace", currentPfm);
                editor.putBoolean("hasUploadedToken", true);
                editor.apply();
                logger.logInfo("TokenUploadWorker",
                        "Registration successful for: PFM=" + currentPfm);
                metrics.recordCounter("TokenUploadWorker",
                        "TokenUploadSuccessful", 1.0);
                return Result.success();
            } else {
                logger.logWarning("TokenUploadWorker",
                        "Arcus has disabled Tarazed for this device, dropping the request.");
                metrics.recordCounter("TokenUploadWorker",
                        "TarazedDisabledUploadRequest", 1.0);
                return new Failure();
            }
        } catch (Throwable e) {
            // Throwable also catches Errors and anything thrown by the flag lookup, preference
            // reads or the client, and all of them lead to Retry.
            logger.logErrorWithCause("TokenUploadWorker",
                    "Exception occurred uploading token, rescheduling according to retry criteria.",
                    e);
            metrics.recordCounter("TokenUploadWorker",
                    "TokenUploadUnknownException", 1.0);
            return new Retry();
        } finally {
            // Reached only after tryLock succeeded, so the lock is always held by this thread
            // here.
            uploadLock.unlock();
        }
    }
}
