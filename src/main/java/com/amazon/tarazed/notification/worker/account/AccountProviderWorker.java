/*
 * Worker that reads the current Account from the registered AccountMetadataProvider and stores its
 * id, marketplace and device type in shared preferences. If both id and marketplace are present,
 * it enqueues a token-registration job. Otherwise it stores those null values under the
 * last-synced keys. doWork turns any exception into Retry, so WorkManager reschedules the work
 * under its backoff, and it gives up with Failure after the attempt limit. Every dependency comes
 * from the global Dagger component in the constructor, and a null one makes construction throw.
 */
package com.amazon.tarazed.notification.worker.account;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker.Result;
import androidx.work.ListenableWorker.Result.Failure;
import androidx.work.ListenableWorker.Result.Retry;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amazon.ods.kindleconnect.account.AccountMetadataProvider1P;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.service.TokenRegistrationWorker;
import com.amazon.tarazed.registry.TarazedComponentRegistry;
import com.amazon.tarazed.registry.component.AccountMetadataProvider;
import com.amazon.tarazed.registry.component.exception.AccountProviderException;
import com.amazon.tarazed.type.Account;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import dagger.internal.Preconditions;

/**
 * {@link Worker} responsible for refreshing the Account metadata and
 * forwarding any relevant information to other components.
 */
public class AccountProviderWorker extends Worker {
    public final TarazedSharedPreferences preferences;
    public final TarazedLogger logger;
    public final TarazedMetricsHelper metrics;
    public final WorkManager workManager;

    public AccountProviderWorker(Context context, WorkerParameters params) {
        super(context, params);

        DaggerLibraryComponent component = LibraryInjector.getComponent();
        TarazedSharedPreferences preferences = ((DaggerGlobalComponent) component.globalComponent).getSharedPreferences();
        Preconditions.checkNotNull(preferences, "Cannot return null from a non-@Nullable component method");
        this.preferences = preferences;
        TarazedLogger logger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
        Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
        this.logger = logger;
        TarazedMetricsHelper metrics = ((DaggerGlobalComponent) component.globalComponent).getMetricsHelper();
        Preconditions.checkNotNull(metrics, "Cannot return null from a non-@Nullable component method");
        this.metrics = metrics;
        WorkManager workManager = ((DaggerGlobalComponent) component.globalComponent).getWorkManager();
        Preconditions.checkNotNull(workManager, "Cannot return null from a non-@Nullable component method");
        this.workManager = workManager;
    }

    @Override
    public Result doWork() {
        logger.logInfo("AccountProviderWorker",
                "Executing account metadata retrieval request.");

        // getRunAttemptCount is 0 on the first run, so counts 0 to 10 go ahead (11 attempts) and
        // the run with count 11 is dropped.
        if(getRunAttemptCount() > 10) {
            logger.logWarning("AccountProviderWorker",
                    "Account metadata retrieval job has exceeded max attempts, dropping the request.");
            metrics.emitCounter("AccountProviderWorker",
                    "RefreshAccountMetadataMaxAttemptsExceeded", 1.0, 5);
            // Failure ends the work for good; WorkManager will not schedule another attempt.
            return new Failure();
        }

        try {
            metrics.emitCounter("AccountProviderWorker",
                    "RefreshAccountMetadataAttempted", 1.0, 5);
            refreshAccountMetadata();
            return Result.success();
        } catch(Exception e) {
            logger.logErrorWithCause("AccountProviderWorker",
                    "Exception occurred retrieving account metadata.", e);
            metrics.emitCounter("AccountProviderWorker",
                    "RefreshAccountMetadataFailed", 1.0, 5);
            // Retry asks WorkManager to run the work again after its backoff delay, which raises
            // getRunAttemptCount toward the limit above.
            return new Retry();
        }
    }

    /**
     * Retrieves the latest {@link Account} and saves its metadata to shared preferences.
     *
     * @throws AccountProviderException when no AccountMetadataProvider component is registered
     *         or the shared preferences editor is unavailable.
     */
    public void refreshAccountMetadata() throws AccountProviderException {
        AccountMetadataProvider provider =
                TarazedComponentRegistry.getComponent(AccountMetadataProvider.class);
        if(provider == null) {
            throw new AccountProviderException("Account metadata component was not registered");
        }

        // The registered provider must be an AccountMetadataProvider1P. Any other implementation
        // raises ClassCastException here, which doWork turns into Retry.
        Account account = ((AccountMetadataProvider1P) provider).getAccount();

        SharedPreferences.Editor editor = preferences.edit();
        // This check comes before any write, so a missing editor leaves the stored account values
        // as they were.
        if(editor == null) {
            metrics.emitCounter("AccountProviderWorker",
                    "SharedPreferencesEditorUnavailable", 1.0, 5);
            throw new AccountProviderException("Shared preferences editor is unavailable");
        }

        editor.putString(
                "currentAccountId",
                account.getAccountId()
        );
        editor.putString(
                "currentMarketplace",
                account.getPreferredMarketplace()
        );
        editor.putString(
                "deviceType",
                account.getDeviceType()
        );
        // Under the Android Editor contract, apply updates the in-memory preferences at once and
        // writes to disk in the background.
        editor.apply();

        logger.logInfo("AccountProviderWorker",
                "Updated shared preferences with latest Account metadata: accountId="
                + account.getAccountId() + ", preferredMarketplace="
                + account.getPreferredMarketplace() + ", deviceType="
                + account.getDeviceType());

        // A null accountId or preferredMarketplace means the device is not registered; in that
        // case the lastSyncedAccountId and lastSyncedMarketplace shared preferences are reset to
        // these values instead of triggering a token upload.
        if (account.getAccountId() != null && account.getPreferredMarketplace() != null) {
            logger.logInfo("AccountProviderWorker",
                    "Sending request to trigger token upload since Account metadata has changed.");
            // The request is built with the token-invalidated action string; how it is configured
            // is up to TokenRegistrationWorker.
            OneTimeWorkRequest uploadRequest = TokenRegistrationWorker.Companion
                    .createTokenRegistrationRequest("com.amazon.tarazed.notification.TOKEN_INVALIDATED");

            // We always use the latest account metadata as reference, the new token will be
            // uploaded if the current account metadata is different than the last one used to
            // upload the token.
            workManager.enqueueUniqueWork(
                    "TokenInvalidatedJob",
                    ExistingWorkPolicy.REPLACE,
                    uploadRequest
            );
        } else {
            logger.logInfo("AccountProviderWorker",
                    "Account provider returned null metadata indicating the device is not registered.");
            // At least one of these values is null. Under the Android Editor contract, putString
            // with null removes the key, so the last-synced entry for a null value is cleared.
            editor.putString(
                    "lastSyncedAccountId",
                    account.getAccountId()
            );
            editor.putString(
                    "lastSyncedMarketplace",
                    account.getPreferredMarketplace()
            );
            // A second apply is needed because the earlier apply already committed the first batch
            // of writes.
            editor.apply();
        }
    }
}
