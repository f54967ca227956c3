/*
 * Shows the customer a cancelable dialog asking to restart the device, and turns the answer into
 * three effects: it records the choice in the shared RebootManager, sends a RebootAppEvent back to
 * the browser, and reports an ACCEPTED, DENIED or TIMEOUT response under the
 * remote_reboot_acceptance_status key. The abstract base class drives the dialog and reads its
 * texts, button labels, window type and event names through the getters overridden here. On
 * acceptance it also asks TarazedSessionAndroidService to suspend the session ahead of a device
 * shutdown.
 */
package com.amazon.ods.kindleconnect.handlers.reboot;

import android.content.Context;
import android.content.Intent;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.handlers.reboot.types.RebootAppEvent;
import com.amazon.tarazed.appevent.AppEventSender;
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider;
import com.amazon.tarazed.dialog.AbstractAskPermissionDialog;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService;
import com.amazon.tarazed.type.Response;
import com.amazon.tarazed.ui.WindowParamsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;

/**
 * Dialog displayed for customer to accept/decline a reboot request
 */
public final class AskRebootPermissionDialog extends AbstractAskPermissionDialog {
    /**
     * Shared with RebootEventHandler, which clears rebootAccepted before building this dialog; the
     * click handlers then write the customer's final answer into it.
     */
    public final RebootManager rebootManager;
    public final String logTag;
    public final int windowType;
    public final boolean cancelable;
    public final int dialogTitle;
    public final int dialogPositiveButtonLabel;
    public final int dialogNegativeButtonLabel;
    public final List<Integer> dialogMessagesList;
    public final String dialogShownEventName;
    public final String dialogAcceptClickEventName;
    public final String dialogDeclineClickEventName;
    public final String dialogTimeoutEventName;

    static {
        new AskRebootPermissionDialog.Companion(0);
    }

    public AskRebootPermissionDialog(Context context, DeviceInfoUtility deviceInfoUtility,
            TarazedSessionNotifier sessionNotifier, TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper,
            BizMetricsHelper bizMetricsHelper, CoroutineScope coroutineScope, DispatcherProvider dispatchers,
            RebootManager rebootManager) {
        super(context, deviceInfoUtility, sessionNotifier, logger, metricsHelper, bizMetricsHelper, coroutineScope,
                dispatchers);
        this.rebootManager = rebootManager;
        logTag = "SuspendPermissionDialog";
        // Computed once from the device info at construction, so getWindowType returns the same
        // value for the life of this dialog.
        windowType = WindowParamsHelper.computeWindowType(deviceInfoUtility);
        cancelable = true;
        dialogTitle = R.string.restart_device;
        dialogPositiveButtonLabel = R.string.tarazed_ok;
        dialogNegativeButtonLabel = R.string.tarazed_cancel;
        // A one-element list holding only the restart message string resource, returned as is by
        // getMessages.
        dialogMessagesList = CollectionsKt.listOf(R.string.restart_device_message);
        dialogShownEventName = "RebootDevicePermissionDialogShown";
        dialogAcceptClickEventName = "RebootDevicePermissionCustomerAccept";
        dialogDeclineClickEventName = "RebootDevicePermissionCustomerDecline";
        // Also returned by getTimeoutKey, and onDeclineClick compares its cause against this same
        // text to tell a timeout from a decline.
        dialogTimeoutEventName = "RebootDevicePermissionTimeout";
    }

    @Override
    public final String getAcceptEventName() {
        return dialogAcceptClickEventName;
    }

    @Override
    public final String getDeclineEventName() {
        return dialogDeclineClickEventName;
    }

    @Override
    public final List<Integer> getMessages() {
        return dialogMessagesList;
    }

    @Override
    public final String getShownEventName() {
        return dialogShownEventName;
    }

    @Override
    public final Integer getTitle() {
        return dialogTitle;
    }

    @Override
    public final boolean isCancelable() {
        return cancelable;
    }

    @Override
    public final String getTag() {
        return logTag;
    }

    @Override
    public final void onAcceptClick() {
        TarazedBaseLogger.logDebug(logTag, "onAcceptClick - Reboot device request was accepted");

        // Set before the suspend intent goes out, so isRebootRequested on the manager already
        // reports true by the time startService is called.
        rebootManager.rebootAccepted = true;

        sendAppEvent(true);
        // Ask the session service to suspend the session for a device shutdown
        Context context = this.context;
        // Explicit intent aimed at TarazedSessionAndroidService, carrying the action for
        // suspending the session ahead of a device shutdown.
        Intent shutdownIntent = new Intent(context, TarazedSessionAndroidService.class);
        shutdownIntent.setAction("com.amazon.tarazed.SUSPEND_SESSION_DEVICE_SHUTDOWN");
        context.startService(shutdownIntent);
        // The response is reported only after the browser event and the suspend request have both
        // been sent.
        reportResponse(Response.ACCEPTED, "remote_reboot_acceptance_status");
    }

    @Override
    public final void onDeclineClick(String cause) {
        TarazedBaseLogger.logDebug(logTag, "onDeclineClick - Reboot device request was declined");

        // Cleared on any decline or timeout, so the manager does not report a pending reboot after
        // a refusal.
        rebootManager.rebootAccepted = false;

        sendAppEvent(false);
        // cause must be non-null because equals is called on it; a cause of exactly
        // RebootDevicePermissionTimeout, the value getTimeoutKey returns, maps to TIMEOUT, and any
        // other text maps to DENIED.
        reportResponse(
                cause.equals("RebootDevicePermissionTimeout") ? Response.TIMEOUT : Response.DENIED,
                "remote_reboot_acceptance_status");
    }

    @Override
    public final String getTimeoutKey() {
        return dialogTimeoutEventName;
    }

    /**
     * Wraps the flag in a RebootAppEvent, whose payload is a RebootRequestStatus sent as
     * rebootRequestStatus, and hands it to AppEventSender; both click handlers call this before
     * reporting their response.
     */
    public final void sendAppEvent(boolean accepted) {
        String message = "Sending Reboot permission accepted=" + accepted + " to browser";
        TarazedBaseLogger.logDebug(logTag, message);
        RebootAppEvent rebootAppEvent = new RebootAppEvent(accepted);
        AppEventSender.send(rebootAppEvent);
    }

    @Override
    public int getDialogNegativeButtonLabel() {
        return dialogNegativeButtonLabel;
    }

    @Override
    public int getDialogPositiveButtonLabel() {
        return dialogPositiveButtonLabel;
    }

    @Override
    public int getWindowType() {
        return windowType;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
