/*
 * Shows a warning dialog when a photos app opens during a sharing session, offering to keep
 * sharing or to pause. It supplies text resources, button labels, the window type and metric event
 * names to AbstractAskPermissionDialog through getter overrides. Accepting only logs and records
 * an accepted response. Declining or timing out pauses the session through the session service and
 * records either a timeout or a denial. The dialog holds the detector that opened it so a decline
 * can clear that detector's appOpenReported flag.
 */
package com.amazon.ods.kindleconnect.detectors.application;

import android.content.Context;
import android.content.Intent;

import com.amazon.ods.kindleconnect.R;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.dialog.AbstractAskPermissionDialog;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService;
import com.amazon.tarazed.type.Response;
import com.amazon.tarazed.ui.WindowParamsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class PhotosAppOpenedDialog extends AbstractAskPermissionDialog {
    public final boolean cancelable = true;
    /**
     * onDeclineClick compares the cause against this exact string to tell a timeout from a denial, so
     * the two must stay in step.
     */
    public final String expiredCause = "PhotosOpenWarningDialogExpired";
    public final String tag = "PhotosAppOpenedDialog";
    /**
     * The title comes from the shared library's resources, while both button labels come from this
     * app's own R.
     */
    public final int titleId = com.amazon.tarazed.R.string.screen_sharing_active;
    public final int positiveButtonLabel = R.string.tarazed_ok;
    public final int negativeButtonLabel = R.string.pause_screen_sharing;
    /**
     * These three names are returned as the shown, accept and decline event names respectively.
     */
    public final String shownMetric = "PhotosOpenWarningDialogShown";
    public final String acknowledgedMetric = "PhotosOpenWarningCustomerAcknowledges";
    public final String pausedMetric = "PhotosOpenWarningCustomerPaused";
    public final List<Integer> messageIds;
    public final int windowType;
    public final AppOpenedDetector detector;

    static {
        new PhotosAppOpenedDialog.Companion(0);
    }

    public PhotosAppOpenedDialog(Context context,
                                   DeviceInfoUtility deviceInfoUtility,
                                   TarazedSessionNotifier sessionNotifier,
                                   TarazedSessionLogger logger,
                                   TarazedMetricsHelper metricsHelper,
                                   BizMetricsHelper bizMetricsHelper,
                                   CoroutineScope coroutineScope,
                                   DispatcherProvider dispatchers,
                                   AppOpenedDetector appOpenedDetector) {
        super(context, deviceInfoUtility, sessionNotifier, logger, metricsHelper, bizMetricsHelper, coroutineScope, dispatchers);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceInfoUtility, "deviceInfoUtility");
        Intrinsics.checkNotNullParameter(sessionNotifier, "sessionNotifier");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        Intrinsics.checkNotNullParameter(bizMetricsHelper, "bizMetricsHelper");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        Intrinsics.checkNotNullParameter(appOpenedDetector, "appOpenedDetector");
        this.detector = appOpenedDetector;
        // Holds a single message resource, wrapped in a list because getMessages returns a list.
        this.messageIds = CollectionsKt.listOf(R.string.live_assist_session_connected_warning);
        // The window type is computed once from the device info at construction; getWindowType
        // returns it every time after.
        this.windowType = WindowParamsHelper.computeWindowType(deviceInfoUtility);
    }

    @Override
    public boolean isCancelable() {
        return this.cancelable;
    }

    @Override
    public String getTimeoutKey() {
        return this.expiredCause;
    }

    @Override
    public int getDialogPositiveButtonLabel() {
        return this.positiveButtonLabel;
    }

    @Override
    public int getDialogNegativeButtonLabel() {
        return this.negativeButtonLabel;
    }

    @Override
    public int getWindowType() {
        return this.windowType;
    }

    @Override
    public String getShownEventName() {
        return this.shownMetric;
    }

    @Override
    public String getAcceptEventName() {
        return this.acknowledgedMetric;
    }

    @Override
    public String getDeclineEventName() {
        return this.pausedMetric;
    }

    @Override
    public List<Integer> getMessages() {
        return this.messageIds;
    }

    @Override
    public Integer getTitle() {
        return this.titleId;
    }

    @Override
    public void onAcceptClick() {
        this.logger.logInfo(this.tag, "Customer Acknowledges the photos app open warning");
        // Records ACCEPTED under the photos_open_warning_acceptance_status key. Nothing in this
        // path pauses the session or touches the detector.
        this.reportResponse(Response.ACCEPTED, "photos_open_warning_acceptance_status");
    }

    @Override
    public void onDeclineClick(String cause) {
        // The cause must be non-null. The check throws before any logging, flag change or pause
        // happens.
        Intrinsics.checkNotNullParameter(cause, "cause");
        this.logger.logInfo(this.tag, "Customer chose to pause the session from photos app open warning: ".concat(cause));
        // Only a decline or a timeout clears appOpenReported on the detector; acceptance leaves
        // the flag as it is.
        this.detector.appOpenReported = false;
        Context context = this.context;
        Intent pauseSessionIntent = new Intent(context, TarazedSessionAndroidService.class);
        // Uses AUTO_PAUSE_SESSION, a different action from the PAUSE_SESSION that the
        // password-field detector sends.
        pauseSessionIntent.setAction("com.amazon.tarazed.AUTO_PAUSE_SESSION");
        context.startService(pauseSessionIntent);
        // For example, the cause "PhotosOpenWarningDialogExpired" maps to TIMEOUT, and any other
        // string maps to DENIED. Both are recorded under the same key, so the response value is
        // the only way to tell them apart.
        boolean expired = cause.equals("PhotosOpenWarningDialogExpired");
        Response response = expired ? Response.TIMEOUT : Response.DENIED;
        this.reportResponse(response, "photos_open_warning_acceptance_status");
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
