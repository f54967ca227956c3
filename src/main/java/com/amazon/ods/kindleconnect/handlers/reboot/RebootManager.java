/*
 * rebootAccepted moves through one cycle per request: RebootEventHandler clears it when a reboot
 * event arrives, AskRebootPermissionDialog sets it on accept or clears it on decline or timeout,
 * and rebootDevice clears it again before delegating the restart to RebootHelper. The remaining
 * fields are passed unchanged into each permission dialog the handler builds.
 */
package com.amazon.ods.kindleconnect.handlers.reboot;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import kotlinx.coroutines.CoroutineScope;

/**
 * Holds the dependencies of the reboot permission dialog and whether the customer accepted
 * the reboot request issued from the remote client.
 */
public final class RebootManager {

    /**
     * Written directly by RebootEventHandler and AskRebootPermissionDialog; within this class only
     * rebootDevice changes it, always to false.
     */
    public boolean rebootAccepted;

    public final TarazedSessionLogger logger;

    public final RebootHelper rebootHelper;

    public final Context appContext;

    public final DeviceInfoUtilityAndroid1P deviceInfoUtility;

    public final TarazedSessionNotifier sessionNotifier;

    public final TarazedMetricsHelper metricsHelper;

    public final BizMetricsHelper bizMetricsHelper;

    public final CoroutineScope coroutineScope;

    public final DispatcherProvider dispatchers;

    static {
        new Companion(0);
    }

    public RebootManager(
        TarazedSessionLogger logger,
        RebootHelper rebootHelper,
        Context appContext,
        DeviceInfoUtilityAndroid1P deviceInfoUtility,
        TarazedSessionNotifier sessionNotifier,
        TarazedMetricsHelper metricsHelper,
        BizMetricsHelper bizMetricsHelper,
        CoroutineScope coroutineScope,
        DispatcherProvider dispatchers) {
        this.logger = logger;
        this.rebootHelper = rebootHelper;
        this.appContext = appContext;
        this.deviceInfoUtility = deviceInfoUtility;
        this.sessionNotifier = sessionNotifier;
        this.metricsHelper = metricsHelper;
        this.bizMetricsHelper = bizMetricsHelper;
        this.coroutineScope = coroutineScope;
        this.dispatchers = dispatchers;
    }

    /** A reboot is requested once the customer accepted the agent's reboot request. */
    public boolean isRebootRequested() {
        return rebootAccepted;
    }

    public void rebootDevice() {
        // Cleared before the helper runs, so the request counts as consumed even if the helper
        // returns without restarting the device.
        rebootAccepted = false;
        rebootHelper.rebootDevice();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
