/*
 * Reacts when the app's own package is replaced. It fetches shared preferences, the token upload
 * scheduler and a logger from the injection component. If a token was uploaded before, it enqueues
 * a one-time forced token upload. That upload waits a random delay up to a configurable maximum,
 * needs a connected network, and is enqueued as unique work, so repeated broadcasts do not stack
 * requests.
 */
package com.amazon.tarazed.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.notification.worker.account.AccountProviderScheduler;
import com.amazon.tarazed.notification.worker.upload.TokenUploadScheduler;
import com.amazon.tarazed.notification.worker.upload.TokenUploadWorker;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import dagger.internal.Preconditions;

public class PackageReinstalledReceiver extends BroadcastReceiver {
    /**
     * onReceive fills these fields from the component, so they stay null until a package-replaced
     * broadcast arrives.
     */
    public TarazedLogger logger;
    public TarazedSharedPreferences preferences;
    public TokenUploadScheduler tokenUploadScheduler;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored. Calling equals on the constant means a null action does not
        // throw.
        if (("android.intent.action.MY_PACKAGE_REPLACED").equals(intent.getAction())) {
            DaggerLibraryComponent component = LibraryInjector.getComponent();
            TarazedSharedPreferences sharedPreferences = ((DaggerGlobalComponent) component.globalComponent).getSharedPreferences();
            // Preconditions.checkNotNull throws with this message if the component returns null.
            Preconditions.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable component method");
            this.preferences = sharedPreferences;
            AccountProviderScheduler accountProviderScheduler = (AccountProviderScheduler) component.accountProviderSchedulerProvider.get();
            this.tokenUploadScheduler = (TokenUploadScheduler) component.tokenUploadSchedulerProvider.get();
            TarazedLogger componentLogger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
            Preconditions.checkNotNull(componentLogger, "Cannot return null from a non-@Nullable component method");
            this.logger = componentLogger;
            TarazedBaseLogger.logDebug("PackageReinstReceiver", "Tarazed package change event received.");

            TarazedSharedPreferences sharedPrefs = this.preferences;
            boolean hasUploaded = sharedPrefs.getBoolean("hasUploadedToken", false);
            // The upload is forced only when a token was stored before; if the "hasUploadedToken"
            // flag is absent, the default false skips scheduling.
            if (hasUploaded) {
                this.logger.logInfo("PackageReinstReceiver", "Library has been reinstalled, scheduling worker to force upload token.");

                // Schedule a forced token upload after a random delay of up to the configured maximum.
                TokenUploadScheduler scheduler = this.tokenUploadScheduler;
                TarazedBaseLogger schedulerLogger = scheduler.logger;
                schedulerLogger.logInfo("TokenUploadScheduler", "Scheduling a delayed forced token upload.");
                // The maximum comes from the configuration key "forceSyncMaxInitialDelaySec"; when
                // that key is absent, 18000 seconds (five hours) is used.
                Integer configuredDelay = scheduler.arcusHelper.getInteger("forceSyncMaxInitialDelaySec");
                int maxDelaySec;
                if (configuredDelay != null) {
                    maxDelaySec = configuredDelay;
                } else {
                    maxDelaySec = 18000;
                }
                ThreadLocalRandom random = ThreadLocalRandom.current();
                // The upper bound of nextInt is exclusive, so adding one makes the maximum itself
                // reachable. Example: 18000 becomes 18001, and delaySec falls between 0 and 18000.
                maxDelaySec++;
                int delaySec = random.nextInt(0, maxDelaySec);
                schedulerLogger.logInfo("TokenUploadScheduler",
                        "The next forced token upload request will run after a minimum of " + delaySec + " seconds.");
                NetworkType defaultNetworkType = NetworkType.NOT_REQUIRED;
                LinkedHashSet contentUriTriggers = new LinkedHashSet<>();
                NetworkType networkType = NetworkType.CONNECTED;
                Set triggers = CollectionsKt.toSet(contentUriTriggers);
                // Only a connected network is required; the charging, idle, battery and storage
                // flags are false, and the content URI trigger set is empty.
                Constraints constraints = new Constraints(networkType, false, false, false, false, -1L, -1L, triggers);
                WorkRequest.Builder builder = (OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(TokenUploadWorker.class)
                        .setInitialDelay(delaySec, TimeUnit.SECONDS))
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, TimeUnit.MILLISECONDS);
                builder.workSpec.constraints = constraints;
                // Tags the request "forceTokenUpload" so WorkManager can find it by tag.
                builder.tags.add("forceTokenUpload");
                WorkRequest request = (WorkRequest) builder.build();
                ExistingWorkPolicy policy = ExistingWorkPolicy.KEEP;
                // KEEP means that if work with this unique name is already enqueued or running,
                // the new request is dropped. Repeated broadcasts therefore neither reset nor
                // duplicate the delay.
                scheduler.workManager.enqueueUniqueWork("tarazedForcedTokenUploadJob", policy, request);
            }
        }
    }
}
