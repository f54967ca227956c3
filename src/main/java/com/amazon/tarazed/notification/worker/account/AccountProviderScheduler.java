/*
 * Enqueues a one-time run of AccountProviderWorker under the unique name "AccountProviderWorker"
 * that waits for a connected network. Because the unique-work policy is REPLACE, each call cancels
 * any earlier request under that name and substitutes the new one. The logger comes from the
 * global Dagger component when the scheduler is built.
 */
package com.amazon.tarazed.notification.worker.account;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedLogger;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import dagger.internal.Preconditions;
import kotlin.collections.CollectionsKt;

/**
 * Schedules work requests to update the account metadata.
 */
public class AccountProviderScheduler {
    public final TarazedLogger logger;
    public final WorkManager workManager;

    public AccountProviderScheduler(WorkManager workManager) {
        this.workManager = workManager;

        // Construction fails with an exception if the global component returns no logger.
        TarazedLogger logger = ((DaggerGlobalComponent) LibraryInjector.getComponent().globalComponent).getLogger();
        Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
        this.logger = logger;
    }

    /**
     * Schedules a request to update Account metadata.
     */
    public void scheduleAccountUpdate() {
        logger.logInfo("AccountProviderSched", "Scheduling request to update account metadata.");

        // The only requirement is a connected network. The other four flags are false, both
        // content-trigger delays are -1, and the content-URI trigger set is empty.
        Constraints constraints = new Constraints(
                NetworkType.CONNECTED,
                false,
                false,
                false,
                false,
                -1L,
                -1L,
                CollectionsKt.toSet(new LinkedHashSet<>())
        );

        OneTimeWorkRequest.Builder
                wrBuilder = (OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(AccountProviderWorker.class)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, TimeUnit.MILLISECONDS);
        // The constraints are written straight into the builder's work spec, so they must be set
        // before build() copies the spec into the request.
        wrBuilder.workSpec.constraints = constraints;

        OneTimeWorkRequest workRequest = (OneTimeWorkRequest) wrBuilder.build();
        ExistingWorkPolicy policy = ExistingWorkPolicy.REPLACE;

        // Calling this while a request is still pending or running replaces that request, so only
        // the latest one runs.
        workManager.enqueueUniqueWork(
                "AccountProviderWorker",
                policy,
                workRequest
        );
    }
}
