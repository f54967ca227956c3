/*
 * Runs as a WorkManager job that builds a fixed set of screen-share capability flags, publishes
 * them through the injected device capabilities client, and reports the outcome through logs and
 * counters. The constructor takes its logger, metrics helper, device-info utility and client from
 * the library's Dagger component, so that component must exist before WorkManager creates the
 * worker. doWork returns Failure once the attempt limit is passed, success when publishing
 * returns, and Retry when it throws, which lets WorkManager run it again until the limit ends it.
 */
package com.amazon.tarazed.capabilitiesclient.worker;

import android.content.Context;

import androidx.work.ListenableWorker.Result;
import androidx.work.ListenableWorker.Result.Failure;
import androidx.work.ListenableWorker.Result.Retry;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.amazon.tarazed.capabilitiesclient.TarazedDeviceCapabilitiesClient;
import com.amazon.tarazed.capabilitiesclient.model.DeviceCapabilitiesServicePublishResponse;
import com.amazon.tarazed.capabilitiesclient.model.MaydayScreenShareCapabilities;
import com.amazon.tarazed.capabilitiesclient.model.VersionedBinaryCapability;
import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;

/**
 * Worker that publishes the device's screen-share capabilities.
 */
public final class TarazedDCAPSWorker extends Worker {
    /**
     * A mutable static shared by every worker in the process; the static block sets it to 4, and
     * the Companion setter can change it for every later doWork check.
     */
    public static int MAX_UPLOAD_ATTEMPTS;
    public final TarazedLogger logger;
    public final TarazedMetricsHelper metrics;
    public final DeviceInfoUtilityAndroid deviceInfoUtility;
    public final TarazedDeviceCapabilitiesClient dcapsClient;

    static {
        new Companion(0);
        MAX_UPLOAD_ATTEMPTS = 4;
    }

    public TarazedDCAPSWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

        // WorkManager's default factory builds workers through this two-argument constructor, so
        // dependencies are fetched here; the casts throw ClassCastException if globalComponent is
        // not a DaggerGlobalComponent.
        DaggerLibraryComponent component = LibraryInjector.getComponent();
        this.logger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
        this.metrics = ((DaggerGlobalComponent) component.globalComponent).getMetricsHelper();
        this.deviceInfoUtility = ((DaggerGlobalComponent) component.globalComponent).getDeviceInfoUtility();
        this.dcapsClient = (TarazedDeviceCapabilitiesClient) ((DaggerGlobalComponent) component.globalComponent)
                .provideTarazedDeviceCapabilitiesClientProvider.get();
    }

    @Override
    public final Result doWork() {
        getLogger().logInfo(TarazedDCAPSWorker.class.getSimpleName(), "=== DCAPS CAPABILITY PUBLISHING START ===");

        // The run attempt count starts at 0, so with the limit at 4, counts 0 through 4 still
        // publish (five runs), and count 5 is the first to end here.
        if (getRunAttemptCount() > MAX_UPLOAD_ATTEMPTS) {
            getLogger().logError(TarazedDCAPSWorker.class.getSimpleName(),
                    "DCAPS upload job has exceeded max attempts, dropping the request");
            getMetrics().recordCounter(
                    TarazedDCAPSWorker.class.getSimpleName(),
                    "DCAPSWorkerPublishMaxRetries",
                    1.0);
            getMetrics().recordCounter(
                    TarazedDCAPSWorker.class.getSimpleName(),
                    "DCAPSWorkerPublishSuccess",
                    0.0);
            // Failure tells WorkManager not to run this job again; this return comes before the
            // try, so the END log in finally is not written.
            return new Failure();
        }

        try {
            VersionedBinaryCapability p2pViewCapability = new VersionedBinaryCapability(false);
            VersionedBinaryCapability p2pShareCapability = new VersionedBinaryCapability(false);
            VersionedBinaryCapability s2dmMessagingCapability = new VersionedBinaryCapability(true);
            // The enabled and warm-session capabilities carry the software version as their version,
            // while the other capabilities carry only a flag.
            VersionedBinaryCapability s2dmMessagingEnabledCapability = new VersionedBinaryCapability(deviceInfoUtility.getSoftwareVersion(), true);
            // Passed as its own constructor argument; getSoftwareVersion is called three times in
            // this block, and each value comes from a separate call.
            String softwareVersion = deviceInfoUtility.getSoftwareVersion();
            VersionedBinaryCapability dmpsMessageV2Capability = new VersionedBinaryCapability(false);
            VersionedBinaryCapability cloudwatchUploadEnabled = new VersionedBinaryCapability(false);
            VersionedBinaryCapability warmSessionCapability = new VersionedBinaryCapability(deviceInfoUtility.getSoftwareVersion(), true);

            // Arguments follow the constructor's order, which puts the enabled capability before
            // the messaging capability, unlike the declarations above; both have the same type, so
            // swapping them would not fail to compile.
            MaydayScreenShareCapabilities capabilities = new MaydayScreenShareCapabilities(p2pViewCapability, p2pShareCapability,
                    s2dmMessagingEnabledCapability, s2dmMessagingCapability, softwareVersion, dmpsMessageV2Capability,
                    cloudwatchUploadEnabled, warmSessionCapability);
            DeviceCapabilitiesServicePublishResponse response = dcapsClient.publishCapabilities(capabilities);

            // Reached only when publishCapabilities returns without throwing; the response is
            // logged but not inspected.
            getMetrics().recordCounter(
                    TarazedDCAPSWorker.class.getSimpleName(),
                    "DCAPSWorkerPublishSuccess",
                    1.0);

            getLogger().logInfo(TarazedDCAPSWorker.class.getSimpleName(), "DCAPS publish response: " + response);

            return Result.success();
        } catch (Exception e) {
            // Any Exception from building or publishing the capabilities lands here; this log
            // keeps the cause, and the later one records only its type and message.
            getLogger().logErrorWithCause(
                    TarazedDCAPSWorker.class.getSimpleName(),
                    "=== DCAPS CAPABILITY PUBLISHING FAILED ===",
                    e);
            getMetrics().recordCounter(
                    TarazedDCAPSWorker.class.getSimpleName(),
                    "DCAPSWorkerPublishRetry",
                    1.0);
            getMetrics().recordCounter(
                    TarazedDCAPSWorker.class.getSimpleName(),
                    "DCAPSWorkerPublishSuccess",
                    0.0);

            // Log specific error details for debugging
            getLogger().logError(TarazedDCAPSWorker.class.getSimpleName(),
                "Exception type: " + e.getClass().getSimpleName() + ", message: " + e.getMessage());

            // Retry makes WorkManager run the job again with a higher attempt count, so repeated
            // failures end in the max-attempts branch.
            return new Retry();
        } finally {
            // Runs after both the success return and the Retry return, so START and END bracket
            // each publish attempt.
            getLogger().logInfo(TarazedDCAPSWorker.class.getSimpleName(), "=== DCAPS CAPABILITY PUBLISHING END ===");
        }
    }

    public final TarazedLogger getLogger() {
        return logger;
    }

    public final TarazedMetricsHelper getMetrics() {
        return metrics;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * These accessors read and write the shared static limit with no bounds check; a negative
         * value makes every run end at the first check.
         */
        public final int getMAX_UPLOAD_ATTEMPTS$TarazedAndroidLibrary_release() {
            return TarazedDCAPSWorker.MAX_UPLOAD_ATTEMPTS;
        }

        public final void setMAX_UPLOAD_ATTEMPTS$TarazedAndroidLibrary_release(int value) {
            TarazedDCAPSWorker.MAX_UPLOAD_ATTEMPTS = value;
        }

        public Companion(int i) {
            this();
        }
    }
}
