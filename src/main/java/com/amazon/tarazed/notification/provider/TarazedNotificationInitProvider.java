/*
 * Uses a ContentProvider only to run one-time notification setup in onCreate; its data operations
 * do nothing. On the first call, onCreate builds the dependency-injection components if needed,
 * then stores a logger and a WorkManager on the TarazedNotification singleton. It then enqueues a
 * uniquely named token-registration job. A static AtomicBoolean on that singleton means any later
 * call only logs a warning.
 */
package com.amazon.tarazed.notification.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.GlobalInjector;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.dagger.modules.LibraryModule;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.notification.TarazedNotification;
import com.amazon.tarazed.notification.service.TokenRegistrationWorker;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import dagger.internal.Preconditions;

/**
 * Provider for launching background task for initializing tarazed notification service.
 */
public class TarazedNotificationInitProvider extends ContentProvider {

    /**
     * Called when the provider is created.
     * On the first call the notification service is initialized and the token registration work is scheduled.
     * @return true
     */
    @Override
    public final boolean onCreate() {
        TarazedNotification notification = TarazedNotification.INSTANCE;
        Context context = getContext();
        TarazedBaseLogger logger;
        WorkManager workManager;
        notification.getClass();
        Intrinsics.checkNotNullParameter(context, "context");
        AtomicBoolean atomicBoolean = TarazedNotification.initialized;
        // getAndSet returns the previous value and sets true in one atomic step, so only the first
        // caller sees false and runs setup, even with concurrent calls. The flag is set before
        // setup finishes, so if setup throws, later calls still take the warning branch.
        if (!atomicBoolean.getAndSet(true)) {
            // The library component is built only if none exists. GlobalInjector.initialize must
            // run first because the builder reads GlobalInjector.component, and a null there
            // throws IllegalStateException.
            if (LibraryInjector.component == null) {
                GlobalInjector.initialize(context);
                DaggerLibraryComponent.Builder builder = new DaggerLibraryComponent.Builder(0);
                DaggerGlobalComponent daggerGlobalComponent = GlobalInjector.component;
                if (daggerGlobalComponent == null) {
                    throw new IllegalStateException("GlobalComponent has not been initialized!");
                }
                builder.globalComponent = daggerGlobalComponent;
                builder.libraryModule = new LibraryModule(context);
                LibraryInjector.component = builder.build();
            }
            DaggerLibraryComponent daggerLibraryComponent = LibraryInjector.getComponent();
            DaggerGlobalComponent daggerGlobalComponent2 = (DaggerGlobalComponent) daggerLibraryComponent.globalComponent;
            TarazedLogger logger2 = daggerGlobalComponent2.getLogger();
            Preconditions.checkNotNull(logger2, "Cannot return null from a non-@Nullable component method");
            // The logger and the WorkManager are kept in the singleton's static fields, and the
            // steps below read them back from there.
            TarazedNotification.logger = logger2;
            DaggerGlobalComponent daggerGlobalComponent3 = (DaggerGlobalComponent) daggerLibraryComponent.globalComponent;
            WorkManager workManager2 = daggerGlobalComponent3.getWorkManager();
            Preconditions.checkNotNull(workManager2, "Cannot return null from a non-@Nullable component method");
            TarazedNotification.handler = workManager2;
            logger = TarazedNotification.logger;
            // These null checks follow Kotlin lateinit rules: an unset field throws
            // UninitializedPropertyAccessException, so the following "throw null" is never
            // reached.
            if (logger != null) {
                logger.logInfo("TarazedNotification", "Initializing TarazedNotification.");
                TokenRegistrationWorker.Companion.getClass();
                OneTimeWorkRequest workRequest = TokenRegistrationWorker.Companion.createTokenRegistrationRequest("com.amazon.tarazed.notification.INITIALIZE_TOKEN_WORKER");
                workManager = TarazedNotification.handler;
                if (workManager != null) {
                    ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.REPLACE;
                    // Under the unique name "InitTokenJob" with REPLACE, any pending or running
                    // work of that name is cancelled and replaced by this request, so repeated
                    // setup keeps at most one such job.
                    workManager.enqueueUniqueWork("InitTokenJob", existingWorkPolicy, workRequest);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("workManager");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("logger");
                throw null;
            }
        } else {
            // This branch expects the logger to be set already. If the first call threw before the
            // logger was stored, this call throws as well.
            logger = TarazedNotification.logger;
            if (logger != null) {
                logger.logWarning("TarazedNotification", "Initializer called after initialization, ignoring.");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("logger");
                throw null;
            }
        }
        // Returns true on every path that does not throw, so the system treats the provider as
        // loaded.
        return true;
    }

    /**
     * The data methods are inert. Delete and update report 0 rows, while getType, insert and query
     * return null, so callers get no data from this provider.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
