/*
 * Background WorkManager job that drives the notification token lifecycle, chosen by the
 * REGISTRATION_ACTION string in its input data. Initialization schedules a daily token upload,
 * requests an account update if no token has ever been uploaded, and queries the Arcus helper. A
 * token-available run queues an immediate upload, and an invalidation run asks ADM to register
 * again when the device supports it. The registration result comes back through
 * ADMNotificationEngine.handleRegistered, which uses the Companion factory to queue a
 * TOKEN_AVAILABLE run of this worker. Dependencies are pulled from the library component in the
 * constructor, and any other or missing action ends in failure.
 */
package com.amazon.tarazed.notification.service;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker.Result;
import androidx.work.ListenableWorker.Result.Failure;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.notification.worker.account.AccountProviderScheduler;
import com.amazon.tarazed.notification.worker.upload.TokenUploadScheduler;
import com.amazon.tarazed.notification.worker.upload.TokenUploadWorker;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import dagger.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;

public final class TokenRegistrationWorker extends Worker {
    /**
     * Factory instance that ADMNotificationEngine.handleRegistered uses to build TOKEN_AVAILABLE
     * requests.
     */
    public static final Companion Companion = new Companion(0);

    public final NotificationEngine notificationEngine;
    public final TokenUploadScheduler tokenUploadScheduler;
    public final AccountProviderScheduler accountProviderScheduler;
    public final TarazedSharedPreferences sharedPreferences;
    public final ArcusHelper arcusHelper;
    public final TarazedLogger logger;

    public TokenRegistrationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        // Each dependency is fetched once per worker instance, so LibraryInjector must be
        // initialized before WorkManager builds this worker. The global-component getters are
        // checked and throw a NullPointerException with the given message if they return null.
        DaggerLibraryComponent libraryComponent = LibraryInjector.getComponent();
        this.notificationEngine = (NotificationEngine) libraryComponent.notificationEngineProvider.get();
        this.tokenUploadScheduler = (TokenUploadScheduler) libraryComponent.tokenUploadSchedulerProvider.get();
        this.accountProviderScheduler = (AccountProviderScheduler) libraryComponent.accountProviderSchedulerProvider.get();
        TarazedSharedPreferences preferences = ((DaggerGlobalComponent) libraryComponent.globalComponent).getSharedPreferences();
        Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
        this.sharedPreferences = preferences;
        ArcusHelper helper = ((DaggerGlobalComponent) libraryComponent.globalComponent).getArcusHelper();
        Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable component method");
        this.arcusHelper = helper;
        TarazedLogger tarazedLogger = ((DaggerGlobalComponent) libraryComponent.globalComponent).getLogger();
        Preconditions.checkNotNull(tarazedLogger, "Cannot return null from a non-@Nullable component method");
        this.logger = tarazedLogger;
    }

    @Override
    public final Result doWork() {
        TokenUploadScheduler uploadScheduler = tokenUploadScheduler;
        // The value is read straight from the input map; a missing key or a non-String value
        // becomes null and leads to the failure at the end.
        Object objRegistrationAction = this.mWorkerParams.mInputData.values.get("REGISTRATION_ACTION");
        String registrationAction = objRegistrationAction instanceof String ? (String) objRegistrationAction : null;
        if (registrationAction != null) {
            // The switch on hashCode picks a case and the equals check confirms it, so a different
            // string with a colliding hash breaks out to the failure path.
            switch (registrationAction.hashCode()) {
                case -1598877634:
                    if (registrationAction.equals("com.amazon.tarazed.notification.INITIALIZE_TOKEN_WORKER")) {
                        getLogger().logInfo("TokenRegWorker", "Initializing Tarazed token registration worker.");
                        // These fields are assigned in the constructor, so checks like this one
                        // only trip if a provider handed back null; they throw rather than return
                        // a failure result.
                        if (uploadScheduler == null) {
                            Intrinsics.throwUninitializedProperty("tokenUploadScheduler");
                            throw null;
                        }
                        NetworkType defaultNetworkType = NetworkType.NOT_REQUIRED;
                        LinkedHashSet contentUriTriggers = new LinkedHashSet<>();
                        // The only constraint enabled is a connected network, so the upload waits
                        // until the device is online; no content URI triggers are set.
                        NetworkType networkType = NetworkType.CONNECTED;
                        Set triggers = CollectionsKt.toSet(contentUriTriggers);
                        Constraints constraints =
                                new Constraints(networkType, false, false, false, false, -1L, -1L, triggers);
                        // 86400 seconds gives a period of 24 hours, with exponential backoff
                        // between retries of a failed run.
                        WorkRequest.Builder builder = (PeriodicWorkRequest.Builder) new PeriodicWorkRequest.Builder(
                                TokenUploadWorker.class, 86400L, TimeUnit.SECONDS)
                                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, TimeUnit.MILLISECONDS);
                        builder.workSpec.constraints = constraints;
                        builder.tags.add("tarazedPeriodicTokenUploadJob");
                        PeriodicWorkRequest periodicRequest = (PeriodicWorkRequest) builder.build();
                        // KEEP leaves an already enqueued periodic upload in place and drops this
                        // request, so running initialization again does not restart the 24-hour
                        // cycle.
                        uploadScheduler.workManager.enqueueUniquePeriodicWork(
                                "tarazedPeriodicTokenUploadJob", ExistingPeriodicWorkPolicy.KEEP, periodicRequest);
                        uploadScheduler.logger.logInfo("TokenUploadScheduler",
                                "Scheduled a periodic token upload unless one has already been enqueued.");
                        TarazedSharedPreferences tarazedSharedPreferences = this.sharedPreferences;
                        if (tarazedSharedPreferences == null) {
                            Intrinsics.throwUninitializedProperty("sharedPreferences");
                            throw null;
                        }
                        // The flag defaults to false, so the account update is scheduled whenever
                        // the key has never been written; once it is true, initialization only
                        // sets up the periodic job and the Arcus query.
                        if (!tarazedSharedPreferences.getBoolean("hasUploadedToken", false)) {
                            getLogger().logInfo("TokenRegWorker", "Device has not uploaded a token to the Tarazed server yet, uploading now.");
                            AccountProviderScheduler accountProviderScheduler = this.accountProviderScheduler;
                            if (accountProviderScheduler == null) {
                                Intrinsics.throwUninitializedProperty("accountProviderScheduler");
                                throw null;
                            }
                            accountProviderScheduler.scheduleAccountUpdate();
                        }
                        ArcusHelper arcusHelper = this.arcusHelper;
                        if (arcusHelper == null) {
                            Intrinsics.throwUninitializedProperty("arcusHelper");
                            throw null;
                        }
                        arcusHelper.getArcusHelperState(false);
                        // Success is returned whichever of the optional steps ran, so WorkManager
                        // does not retry initialization.
                        return Result.success();
                    }
                    break;
                case -842711538:
                    if (registrationAction.equals("com.amazon.tarazed.notification.TOKEN_AVAILABLE")) {
                        getLogger().logInfo("TokenRegWorker", "New notification token available! Scheduling upload.");
                        if (uploadScheduler == null) {
                            Intrinsics.throwUninitializedProperty("tokenUploadScheduler");
                            throw null;
                        }
                        uploadScheduler.logger.logInfo("TokenUploadScheduler", "Scheduling an immediate token upload.");
                        NetworkType defaultNetworkType = NetworkType.NOT_REQUIRED;
                        LinkedHashSet contentUriTriggers = new LinkedHashSet<>();
                        NetworkType networkType = NetworkType.CONNECTED;
                        Set triggers = CollectionsKt.toSet(contentUriTriggers);
                        Constraints constraints =
                                new Constraints(networkType, false, false, false, false, -1L, -1L, triggers);
                        // This uses the same network constraint and backoff as the periodic job,
                        // but as a single run with no period.
                        WorkRequest.Builder builder = (OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(TokenUploadWorker.class)
                                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, TimeUnit.MILLISECONDS);
                        builder.workSpec.constraints = constraints;
                        builder.tags.add("tarazedImmediateTokenUploadJob");
                        OneTimeWorkRequest oneTimeRequest = (OneTimeWorkRequest) builder.build();
                        // REPLACE cancels an immediate upload still waiting under the same name
                        // and queues this one, so bursts of new tokens collapse into one pending
                        // upload.
                        uploadScheduler.workManager.enqueueUniqueWork(
                                "tarazedImmediateTokenUploadJob", ExistingWorkPolicy.REPLACE, oneTimeRequest);
                        return Result.success();
                    }
                    break;
                case 1855580302:
                    if (registrationAction.equals("com.amazon.tarazed.notification.TOKEN_INVALIDATED")) {
                        getLogger().logInfo("TokenRegWorker",
                                "An event has occurred requiring the notification token to be refreshed.");
                        NotificationEngine notificationEngine = this.notificationEngine;
                        if (notificationEngine == null) {
                            Intrinsics.throwUninitializedProperty("notificationEngine");
                            throw null;
                        }
                        // The cast assumes the injected engine is the ADM one; any other
                        // NotificationEngine implementation would throw ClassCastException here.
                        ADMNotificationEngine admEngine = (ADMNotificationEngine) notificationEngine;
                        // Registration is skipped when the device reports isKindle or ADM reports
                        // it is unsupported. For example, a supported non-Kindle device registers,
                        // while a Kindle device emits AdmUnsupported even if ADM is available.
                        boolean shouldRegister = true;
                        if (admEngine.deviceInfo.isKindle() || !admEngine.adm.isSupported()) {
                            shouldRegister = false;
                        }
                        if (shouldRegister) {
                            admEngine.logger.logInfo("ADMNotificationEngine", "Registering with ADM");
                            admEngine.metricsHelper.emitCounter("ADMNotificationEngine", "RegisterAdm", 1.0, 5);
                            // The new token is not returned here. It later reaches onRegistered in
                            // the ADM handler services, and from there handleRegistered queues a
                            // TOKEN_AVAILABLE run.
                            admEngine.adm.startRegister();
                        } else {
                            admEngine.logger.logWarning("ADMNotificationEngine",
                                    "Unable to register with ADM - ADM is not supported!");
                            admEngine.metricsHelper.emitCounter("ADMNotificationEngine", "AdmUnsupported", 1.0, 5);
                        }
                        // Success is reported even when registration was skipped, so an
                        // unsupported device is not retried.
                        return Result.success();
                    }
                    break;
            }
        }
        // Reached for a null action, an unknown action, or a hash match that failed equals; the
        // Failure result ends this run without a retry.
        getLogger().logWarning("TokenRegWorker", "TokenRegistrationWorker encountered unknown parameter: " + registrationAction);
        return new Failure();
    }

    /**
     * Unlike the other fields, the logger is read through this accessor, which throws instead of
     * returning null.
     */
    public final TarazedLogger getLogger() {
        TarazedLogger tarazedLogger = this.logger;
        if (tarazedLogger != null) {
            return tarazedLogger;
        }
        Intrinsics.throwUninitializedProperty("logger");
        throw null;
    }

    public static final class Companion {
        /**
         * Builds an unconstrained one-time request carrying the action under REGISTRATION_ACTION,
         * the key doWork reads. The caller chooses the unique name and existing-work policy when
         * enqueuing.
         */
        public static OneTimeWorkRequest createTokenRegistrationRequest(String action) {
            HashMap map = new HashMap<>();
            map.put("REGISTRATION_ACTION", action);
            Data payload = new Data(map);
            Data.validate(payload);
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(TokenRegistrationWorker.class);
            builder.workSpec.input = payload;
            return (OneTimeWorkRequest) builder.build();
        }

        private Companion() {
        }

        /**
         * Reached only from the static Companion field; the marker value is not used.
         */
        public /* synthetic */ Companion(int marker) {
            this();
        }
    }
}
