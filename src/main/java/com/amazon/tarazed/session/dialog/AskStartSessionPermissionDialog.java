/*
 * Configures the start-session permission prompt for the abstract permission dialog and adds
 * timing metrics and response reporting around it. Overridden getters supply fixed labels, one
 * message, metric event names and a timeout key. The caller must set the accept, decline and
 * timeout callbacks before the matching handler runs, while the primer callback is optional. An
 * accept reports ACCEPTED. On a decline, a cause equal to the timeout key selects the timeout
 * callback and TIMEOUT, and any other cause selects the decline callback and DENIED. The
 * dialog-showing and dialog-shown events bracket one timer, and the primer event closes three
 * latency timers and opens a fourth.
 */
package com.amazon.tarazed.session.dialog;

import android.content.Context;

import com.amazon.tarazed.R;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.dialog.AbstractAskPermissionDialog;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.type.Response;
import com.amazon.tarazed.ui.WindowParamsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import unnamed.DialogResult;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Class that specializes the Ask start session permission Dialog
 */
public final class AskStartSessionPermissionDialog extends AbstractAskPermissionDialog {
    public final String tag = "StartSessionPermDialog";
    public final List<Integer> messages;
    public final int dialogPositiveButtonLabel;
    public final int dialogNegativeButtonLabel;
    public final boolean isCancelable;
    public final String shownEventName;
    public final String acceptEventName;
    public final String declineEventName;
    public final String timeoutKey;
    public final int windowType;

    /**
     * The accept, decline and timeout callbacks must be assigned before the handler that uses
     * them, or that handler throws UninitializedPropertyAccessException.
     */
    public Function0 onAcceptSessionCallback;
    public Function0 onDeclineSessionCallback;
    public Function0 onTimeoutCallback;
    /**
     * Optional; onPrimerShown skips it when null.
     */
    public Function0 primerShownCallback;

    static {
        new Companion();
    }

    public AskStartSessionPermissionDialog(Context context, DeviceInfoUtility deviceInfoUtility, TarazedSessionNotifier sessionNotifier, TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper, BizMetricsHelper bizMetricsHelper, CoroutineScope coroutineScope, DispatcherProvider dispatchers) {
        super(context, deviceInfoUtility, sessionNotifier, logger, metricsHelper, bizMetricsHelper, coroutineScope, dispatchers);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceInfoUtility, "deviceInfoUtility");
        Intrinsics.checkNotNullParameter(sessionNotifier, "sessionNotifier");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        Intrinsics.checkNotNullParameter(bizMetricsHelper, "bizMetricsHelper");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        this.messages = CollectionsKt.listOf(R.string.permission_request);
        this.dialogPositiveButtonLabel = R.string.accept_capital;
        this.dialogNegativeButtonLabel = R.string.decline_capital;
        this.isCancelable = true;
        this.shownEventName = "START_SESSION_PERMISSION_DIALOGUE_SHOWN";
        this.acceptEventName = "START_SESSION_PERMISSION_CUSTOMER_ACCEPT";
        this.declineEventName = "START_SESSION_PERMISSION_CUSTOMER_DECLINE";
        // Also the cause string that onDeclineClick compares against to tell a timeout from any
        // other decline.
        this.timeoutKey = "START_SESSION_DEVICE_PERMISSION_TIMEOUT";
        this.windowType = WindowParamsHelper.computeWindowType(deviceInfoUtility);
    }

    @Override
    public final String getTag() {
        return this.tag;
    }

    @Override
    public final List<Integer> getMessages() {
        return this.messages;
    }

    @Override
    public int getDialogPositiveButtonLabel() {
        return this.dialogPositiveButtonLabel;
    }

    @Override
    public int getDialogNegativeButtonLabel() {
        return this.dialogNegativeButtonLabel;
    }

    @Override
    public final boolean isCancelable() {
        return this.isCancelable;
    }

    @Override
    public final String getShownEventName() {
        return this.shownEventName;
    }

    @Override
    public final String getAcceptEventName() {
        return this.acceptEventName;
    }

    @Override
    public final String getDeclineEventName() {
        return this.declineEventName;
    }

    @Override
    public final String getTimeoutKey() {
        return this.timeoutKey;
    }

    /**
     * Runs the accept callback before reporting ACCEPTED under "session_acceptance_status". If the
     * callback throws, no response is reported.
     */
    @Override
    public final void onAcceptClick() {
        TarazedBaseLogger.logDebug(this.tag, "onAcceptClick - Start session request was accepted");
        Function0 onAcceptSessionCallback = this.onAcceptSessionCallback;
        if (onAcceptSessionCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onAcceptSessionCallback");
        }
        onAcceptSessionCallback.invoke();

        this.reportResponse(Response.ACCEPTED, "session_acceptance_status");
    }

    /**
     * Cancels the four primer latency timers first, whatever the cause, then branches on the
     * cause. For example, cause "START_SESSION_DEVICE_PERMISSION_TIMEOUT" runs onTimeoutCallback
     * and reports TIMEOUT, while any other cause runs onDeclineSessionCallback and reports DENIED.
     * Both report under the same "session_acceptance_status" key.
     */
    @Override
    public final void onDeclineClick(String cause) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        this.metricsHelper.cancelTimer("NotificationToPrimerShownLatency");
        this.metricsHelper.cancelTimer("WarmStartToPrimerShownLatency");
        this.metricsHelper.cancelTimer("StartToPrimerShownLatency");
        this.metricsHelper.cancelTimer("PrimerShownToVideoConnectedLatency");
        // The literal equals the timeoutKey field value. Changing one without the other sends
        // timeouts down the decline path.
        boolean timedOut = cause.equals("START_SESSION_DEVICE_PERMISSION_TIMEOUT");
        String tag = this.tag;

        Response response;
        if (timedOut) {
            TarazedBaseLogger.logDebug(tag, "onDeclineClick - Start session request was declined due to lack of user response");
            Function0 onTimeoutCallback = this.onTimeoutCallback;
            if (onTimeoutCallback == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onTimeoutCallback");
            }

            onTimeoutCallback.invoke();
            response = Response.TIMEOUT;
        } else {
            TarazedBaseLogger.logDebug(tag, "onDeclineClick - Start session request was declined");
            Function0 onDeclineSessionCallback = this.onDeclineSessionCallback;
            if (onDeclineSessionCallback == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onDeclineSessionCallback");
            }

            onDeclineSessionCallback.invoke();
            response = Response.DENIED;
        }

        this.reportResponse(response, "session_acceptance_status");
    }

    /**
     * Starts StartDialogShownDuration under AskStartSessionDialog before delegating to the base
     * class. onDialogShown stops it, so the timer spans the gap between the two callbacks.
     */
    @Override
    public final DialogResult onDialogShowing() {
        this.metricsHelper.startTimer("AskStartSessionDialog", "StartDialogShownDuration");
        return super.onDialogShowing();
    }

    @Override
    public final void onDialogShown() {
        TarazedMetricsHelper.stopTimer(this.metricsHelper, "AskStartSessionDialog", "StartDialogShownDuration");
        super.onDialogShown();
    }

    /**
     * Stops the three timers that measure time up to the primer and starts
     * PrimerShownToVideoConnectedLatency, which onDeclineClick cancels if the request is later
     * declined or times out. The optional primer callback runs last.
     */
    @Override
    public final void onPrimerShown() {
        TarazedMetricsHelper.stopTimer(this.metricsHelper, "AskStartSessionDialog", "NotificationToPrimerShownLatency");
        TarazedMetricsHelper.stopTimer(this.metricsHelper, "AskStartSessionDialog", "WarmStartToPrimerShownLatency");
        TarazedMetricsHelper.stopTimer(this.metricsHelper, "AskStartSessionDialog", "StartToPrimerShownLatency");
        this.metricsHelper.startTimer("AskStartSessionDialog", "PrimerShownToVideoConnectedLatency");
        Function0 primerShownCallback = this.primerShownCallback;
        if (primerShownCallback != null) {
            primerShownCallback.invoke();
        }
    }

    @Override
    public int getWindowType() {
        return this.windowType;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
