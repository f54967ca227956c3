/*
 * Reacts to a manual sync broadcast by logging it and, when an AppMetadataProvider is registered,
 * enqueuing a token registration work request through WorkManager. The logger and WorkManager are
 * not injected when the receiver is built. Each matching onReceive call takes them from the global
 * component behind LibraryInjector's component and stores them in the fields before using them.
 * Broadcasts with any other action do nothing.
 */
package com.amazon.tarazed.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.notification.service.TokenRegistrationWorker;
import com.amazon.tarazed.registry.TarazedComponentRegistry;
import com.amazon.tarazed.registry.component.AppMetadataProvider;

import kotlin.jvm.internal.Intrinsics;
import dagger.internal.Preconditions;

public final class ManualSyncReceiver extends BroadcastReceiver {
    /**
     * Stays null until a matching onReceive fills it, and every read below is guarded against
     * null.
     */
    public TarazedLogger logger;

    public WorkManager workManager;

    static {
        new Companion(0);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A null or different action returns here, before the component is used, so such intents
        // have no effect.
        if (!"com.amazon.intent.SYNC".equals(intent.getAction())) {
            return;
        }
        DaggerLibraryComponent component = LibraryInjector.getComponent();
        TarazedLogger logger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
        // A null logger from the component stops the method here with an exception instead of
        // storing null.
        Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
        this.logger = logger;
        WorkManager workManager = ((DaggerGlobalComponent) component.globalComponent).getWorkManager();
        Preconditions.checkNotNull(workManager, "Cannot return null from a non-@Nullable component method");
        this.workManager = workManager;
        TarazedBaseLogger tarazedLogger = this.logger;
        // Cannot be null at this point because the field was just set, but reads of the field are
        // still guarded.
        if (tarazedLogger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logger");
            throw null;
        } else {
            tarazedLogger.logInfo("ManualSyncReceiver", "Device requested manual sync");
            // With no AppMetadataProvider registered, the sync is only logged and no work is
            // scheduled.
            if (TarazedComponentRegistry.getComponent(AppMetadataProvider.class) != null) {
                TarazedBaseLogger tarazedLogger2 = this.logger;
                if (tarazedLogger2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logger");
                    throw null;
                } else {
                    tarazedLogger2.logInfo("ManualSyncReceiver", "Checking notification platform for latest token");
                    OneTimeWorkRequest workRequest = TokenRegistrationWorker.Companion.createTokenRegistrationRequest("com.amazon.tarazed.notification.TOKEN_INVALIDATED");
                    WorkManager workManager2 = this.workManager;
                    if (workManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("workManager");
                        throw null;
                    } else {
                        // Because the work is unique under the fixed name TokenInvalidatedJob and
                        // uses REPLACE, a second sync cancels any unfinished job of that name and
                        // keeps only the newest, so repeated broadcasts do not pile up.
                        workManager2.enqueueUniqueWork("TokenInvalidatedJob", ExistingWorkPolicy.REPLACE, workRequest);
                    }
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
