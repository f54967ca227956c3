/*
 * Bootstraps the app. applicationInjector initializes the global component, builds the application
 * component on it and injects this object's fields. It then uses those fields to subscribe to
 * session notifications, register five components with the registry, enqueue a randomly delayed
 * capabilities publish and install an accessibility manager. onCreate prunes finished WorkManager
 * records, cancels this package's jobs when more than 60 are pending, installs a default uncaught
 * exception handler and starts a cloud messaging client. getWorkManagerConfiguration supplies
 * WorkManager's executors and worker factory.
 */
package com.amazon.ods.kindleconnect.application;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.PruneWorkRunnable;

import com.amazon.device.messaging.CloudMessagingClient;
import com.amazon.device.messaging.CloudMessagingException;
import com.amazon.ods.kindleconnect.dagger.component.DaggerApplicationComponent;
import com.amazon.ods.kindleconnect.dagger.module.ApplicationModule;
import com.amazon.ods.kindleconnect.notification.CallDeviceV2Receiver;
import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper;
import com.amazon.tarazed.capabilitiesclient.worker.TarazedDCAPSScheduler;
import com.amazon.tarazed.capabilitiesclient.worker.TarazedDCAPSWorker;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.injectors.GlobalInjector;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.ListenerPriority;
import com.amazon.tarazed.notifier.TarazedNotificationEvent;
import com.amazon.tarazed.registry.TarazedComponentRegistry;
import com.amazon.tarazed.registry.component.AccountMetadataProvider;
import com.amazon.tarazed.registry.component.AppEventHandlerProvider;
import com.amazon.tarazed.registry.component.AppMetadataProvider;
import com.amazon.tarazed.registry.component.AztecTokenProvider;
import com.amazon.tarazed.registry.component.TypefaceProvider;
import com.amazon.tarazed.utility.AccessibilityHelper;

import dagger.android.DaggerApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import unnamed.WorkerFactoryProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import unnamed.WorkerThreadFactory;
import unnamed.UncaughtHandler;

/**
 * Application object that initializes the global DI container and builds the application component.
 */
public class TarazedApplication extends DaggerApplication implements Configuration.Provider {
    public static final Companion Companion = new Companion(0);
    /**
     * Set by applicationInjector; null until that method has run, and replaced if it runs again.
     */
    public static DaggerApplicationComponent applicationComponent;

    /**
     * Filled by component.injectMembers in applicationInjector; every use checks for null and
     * throws an uninitialized-property error if injection has not set the field.
     */
    public TarazedSessionLogger sessionLogger;
    public SessionNotificationHandler sessionNotificationHandler;
    public ComponentRegistrar componentRegistrar;
    public AccessibilitySettingsHelper accessibilitySettingsHelper;
    public CallDeviceV2Receiver callDeviceV2Receiver;
    public TarazedMetricsHelper metricsHelper;
    public TarazedDCAPSScheduler dcapsScheduler;

    public final UncaughtHandler uncaughtExceptionHandler =
            new UncaughtHandler(this, 0);

    /**
     * This method creates the Dagger Application Component.
     */
    @Override
    public final DaggerApplicationComponent applicationInjector() {
        // Must run first, because it sets GlobalInjector.component, which is read below and handed
        // to the application component builder.
        GlobalInjector.initialize(this);
        DaggerApplicationComponent.Builder application = new DaggerApplicationComponent.Builder(0);
        application.applicationModule = new ApplicationModule(this);

        DaggerGlobalComponent globalComponent = GlobalInjector.component;
        if (globalComponent == null) {
            throw new IllegalStateException("GlobalComponent has not been initialized!");
        }
        application.globalComponent = globalComponent;

        DaggerApplicationComponent component = application.build();
        // Injection has to come before the blocks below, since each of them reads a field that
        // injectMembers sets.
        component.injectMembers(this);
        applicationComponent = component;
        getLogger().logInfo("TarazedApplication", "Initialized ApplicationComponent");

        // Subscribe to session notifications
        SessionNotificationHandler notificationHandler = this.sessionNotificationHandler;
        if (notificationHandler == null) {
            Intrinsics.throwUninitializedProperty("notificationHandler");
            throw null;
        }
        Function1<TarazedNotificationEvent, Unit> listener = notificationHandler.getNotificationHandler();
        ListenerPriority priority = ListenerPriority.LOW;
        // The handler's own listener is registered at LOW priority with the notifier that the
        // handler itself holds.
        notificationHandler.getSessionNotifier().register(listener, priority, false);
        notificationHandler.getLogger().logInfo("SessionNotifHandler", "Subscribed to session notifications");

        // Register the app's components with the Tarazed registry
        ComponentRegistrar registrar = this.componentRegistrar;
        if (registrar == null) {
            Intrinsics.throwUninitializedProperty("componentRegistrar");
            throw null;
        }
        // Each of the five registry keys is an interface class mapped to its own lambda object,
        // and every lambda is built around the same registrar.
        Class accountMetadataKey = AccountMetadataProvider.class;
        ComponentRegistrarLambda1 accountMetadataFactory = new ComponentRegistrarLambda1(registrar);
        TarazedComponentRegistry.register(accountMetadataKey, accountMetadataFactory);
        TarazedComponentRegistry.register(AppEventHandlerProvider.class, new ComponentRegistrarLambda2(registrar));
        TarazedComponentRegistry.register(AppMetadataProvider.class, new ComponentRegistrarLambda3(registrar));
        TarazedComponentRegistry.register(AztecTokenProvider.class, new ComponentRegistrarLambda4(registrar));
        TarazedComponentRegistry.register(TypefaceProvider.class, new ComponentRegistrarLambda5(registrar));

        // Delay the DCAPS publish by a random 0 to forceSyncMaxInitialDelaySec seconds (default 5 hours).
        TarazedDCAPSScheduler scheduler = this.dcapsScheduler;
        if (scheduler == null) {
            Intrinsics.throwUninitializedProperty("dcapsScheduler");
            throw null;
        }
        TarazedBaseLogger schedulerLogger = scheduler.logger;
        schedulerLogger.logInfo("DCAPSScheduler", "Scheduling a delayed DCAPS publish");
        Integer maxInitialDelay = scheduler.arcusHelper.getInteger("forceSyncMaxInitialDelaySec");
        int intValue;
        // When the remote setting yields null, the fixed fallback is used instead.
        if (maxInitialDelay != null) {
            intValue = maxInitialDelay;
        } else {
            intValue = 18000;
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // nextInt excludes its upper bound, so adding one first makes the maximum reachable. A
        // setting of 10 gives bound 11 and a delay of 0 to 10 seconds, and 0 always gives 0. A
        // setting of Integer.MAX_VALUE wraps to a negative bound, and any setting below 0 leaves a
        // bound of 0 or less; nextInt throws IllegalArgumentException in both cases.
        intValue++;
        int delaySeconds = random.nextInt(0, intValue);
        schedulerLogger.logInfo("DCAPSScheduler", "The next DCAPS publish request will run after a minimum of " + delaySeconds + " seconds.");
        NetworkType defaultNetworkType = NetworkType.NOT_REQUIRED;
        LinkedHashSet triggers = new LinkedHashSet<>();
        NetworkType networkType = NetworkType.CONNECTED;
        Intrinsics.checkParameterIsNotNull(networkType, "networkType");
        Set triggerSet = CollectionsKt.toSet(triggers);
        // The work waits for a connected network. The four false flags leave the other device
        // conditions off, and the trigger set is empty.
        Constraints constraints = new Constraints(networkType, false, false, false, false, -1L, -1L, triggerSet);
        WorkRequest.Builder requestBuilder = (OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(TarazedDCAPSWorker.class)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS))
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, TimeUnit.MILLISECONDS);
        // The constraints go straight into the builder's work spec, and the tag matches the unique
        // work name used when enqueueing.
        requestBuilder.workSpec.constraints = constraints;
        requestBuilder.tags.add("tarazedDelayedDCAPSJob");
        WorkRequest request = (WorkRequest) requestBuilder.build();
        // KEEP leaves pending work with this unique name in place and drops the new request, so
        // repeated starts neither stack publishes nor restart the random delay.
        scheduler.workManager.enqueueUniqueWork("tarazedDelayedDCAPSJob", ExistingWorkPolicy.KEEP, request);
        schedulerLogger.logInfo("DCAPSScheduler", "Scheduled a delayed DCAPS publish unless one has already been scheduled");

        // Let accessibility checks use the app's accessibility settings
        AccessibilitySettingsHelper settingsHelper = this.accessibilitySettingsHelper;
        if (settingsHelper == null) {
            Intrinsics.throwUninitializedProperty("accessibilitySettingsHelper");
            throw null;
        }
        TarazedApplication$overrideAccessibilityHelper$1 accessibilityManager = new TarazedApplication$overrideAccessibilityHelper$1(settingsHelper);
        // Storing the manager in the static AccessibilityHelper field makes accessibility checks
        // there report the app's screen reader setting.
        AccessibilityHelper.accessibilityManager = accessibilityManager;

        return component;
    }

    public final TarazedSessionLogger getLogger() {
        // Usable only after applicationInjector has injected the fields; an earlier call throws.
        TarazedSessionLogger logger = this.sessionLogger;
        if (logger == null) {
            Intrinsics.throwUninitializedProperty("logger");
            throw null;
        }
        return logger;
    }

    // Work Manager configuration.
    public final Configuration getWorkManagerConfiguration() {
        // WorkManager reads this configuration through Configuration.Provider. Workers run on a
        // fixed pool of two threads, so at most two run at once, while WorkManager's internal
        // tasks run one at a time on a single thread. WorkerFactoryProvider creates the workers.
        ExecutorService callbackExecutor = Executors.newFixedThreadPool(2, new WorkerThreadFactory(this, 0));
        ExecutorService schedulerExecutor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(this, 1));
        Configuration.Builder configBuilder = new Configuration.Builder();
        configBuilder.loggingLevel = Log.INFO;
        configBuilder.executor = callbackExecutor;
        configBuilder.taskExecutor = schedulerExecutor;
        configBuilder.workerFactory = new WorkerFactoryProvider(this, 2);
        return new Configuration(configBuilder);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        try {
            WorkManagerImpl workManager =
                    WorkManagerImpl.getInstance(getApplicationContext());

            Intrinsics.checkExpressionValueIsNotNull(
                    workManager, "getInstance(...)");

            PruneWorkRunnable pruneWorkRunnable = new PruneWorkRunnable(workManager);

            // Pruning of finished work records is posted to WorkManager's task thread, so it does
            // not block onCreate.
            workManager.getWorkTaskExecutor().executeOnTaskThread(pruneWorkRunnable);

            JobScheduler scheduler = this.getApplicationContext().getSystemService(JobScheduler.class);
            if (scheduler != null) {
                List<JobInfo> tarazedJobs;
                List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
                Intrinsics.checkExpressionValueIsNotNull(allPendingJobs, "getAllPendingJobs(...)");

                // Cleanup only happens above 60 pending jobs. With 61 pending, of which 40 belong
                // to this package, all 40 are cancelled and the other 21 stay; with 60 or fewer,
                // nothing is cancelled.
                if (allPendingJobs.size() > 60) {
                    ArrayList accumulator = new ArrayList();

                    for (JobInfo it:
                         allPendingJobs) {
                        // A job counts as this app's when the package of its service component
                        // equals the application's package name.
                        if (Intrinsics.areEqual(it.getService().getPackageName(), this.getApplicationContext().getPackageName())) {
                            accumulator.add(it);
                        }
                    }
                    tarazedJobs = accumulator;
                    for (JobInfo it:
                         tarazedJobs) {
                        scheduler.cancel(it.getId());
                    }
                }
            }
        } catch (SQLiteException exception) {
            // Only SQLiteException is caught here: a storage failure anywhere in the cleanup is
            // logged and counted once as WorkManagerCleanupFailed, and startup still goes on to
            // the handler and messaging steps.
            getLogger().logErrorWithCause("TarazedApplication", "Failed to cleanup WorkManager due to storage error", exception);
            TarazedMetricsHelper metricsHelper = this.metricsHelper;
            if (metricsHelper == null) {
                Intrinsics.throwUninitializedProperty("metricsHelper");
                throw null;
            }
            metricsHelper.countEvent("TarazedApplication", "WorkManagerCleanupFailed", 1.0);
        }

        // The handler becomes the process-wide default, used for uncaught exceptions on any thread
        // without a handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this, 1));
        CallDeviceV2Receiver receiver = this.callDeviceV2Receiver;
        if (receiver == null) {
            Intrinsics.throwUninitializedProperty("callDeviceV2");
            throw null;
        }
        ContextWrapper wrapper = new ContextWrapper(this);
        try {
            // The client gets a wrapper around the application and the receiver's connection
            // callback. A CloudMessagingException is logged under the receiver's tag, and onCreate
            // still returns normally.
            new CloudMessagingClient(wrapper, receiver.connectionCallback);
        } catch (CloudMessagingException exception) {
            receiver.logger.logErrorWithCause("CallDeviceV2Receiver", "Cloud Messaging Error", exception);
        }
    }

    /**
     * Holds no state; the int constructor only delegates to the private one and ignores its
     * argument.
     */
    public static final class Companion {
        private Companion() { }

        public Companion(int i) {
            this();
        }
    }
}
