/*
 * Configures the resume-session permission prompt for the abstract permission dialog. Its
 * overridden getters supply the tag, one message resource, accept and decline labels, metric event
 * names, a timeout key and a window type. The click handlers log and then run callbacks the caller
 * must set beforehand: onAcceptClick runs onAcceptSessionCallback and onDeclineClick runs
 * onDeclineSessionCallback. Unlike the start-session dialog, it reports no response and treats
 * every decline cause the same way.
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
import com.amazon.tarazed.ui.WindowParamsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Class that specializes the Ask resume session permission Dialog
 */
public final class AskResumeSessionPermissionDialog extends AbstractAskPermissionDialog {
    /**
     * Runs on accept. It must be assigned before onAcceptClick, or that method throws
     * UninitializedPropertyAccessException.
     */
    public Function0 onAcceptSessionCallback;
    /**
     * Runs on any decline. It must be assigned before onDeclineClick, which otherwise throws
     * UninitializedPropertyAccessException.
     */
    public Function0 onDeclineSessionCallback;
    public final String tag;
    /**
     * Holds one string resource id; getMessages returns this same list.
     */
    public final List<Integer> messages;
    public final int dialogPositiveButtonLabel;
    public final int dialogNegativeButtonLabel;
    public final boolean isCancelable;
    public final String shownEventName;
    public final String acceptEventName;
    public final String declineEventName;
    public final String timeoutKey;
    public final int windowType;

    static {
        new Companion();
    }

    public AskResumeSessionPermissionDialog(Context context, DeviceInfoUtility deviceInfoUtility, TarazedSessionNotifier sessionNotifier, TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper, BizMetricsHelper bizMetricsHelper, CoroutineScope coroutineScope, DispatcherProvider dispatchers) {
        super(context, deviceInfoUtility, sessionNotifier, logger, metricsHelper, bizMetricsHelper, coroutineScope, dispatchers);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(deviceInfoUtility, "deviceInfoUtility");
        Intrinsics.checkNotNullParameter(sessionNotifier, "sessionNotifier");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        Intrinsics.checkNotNullParameter(bizMetricsHelper, "bizMetricsHelper");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        // Serves both as the getTag value and as the log tag in both click handlers.
        this.tag = "ResumePermissionDialog";
        this.messages = CollectionsKt.listOf(R.string.csa_resume_customer_paused_session_message);
        this.dialogPositiveButtonLabel = R.string.accept;
        this.dialogNegativeButtonLabel = R.string.decline;
        this.isCancelable = true;
        this.shownEventName = "ResumeSessionPermissionDialogShown";
        this.acceptEventName = "ResumeSessionPermissionCustomerAccept";
        this.declineEventName = "ResumeSessionPermissionCustomerDecline";
        // Returned by getTimeoutKey. onDeclineClick here never compares the cause with it, so a
        // timeout is handled as a plain decline.
        this.timeoutKey = "ResumeSessionPermissionTimeout";
        // Computed once from the device info at construction and then returned unchanged by
        // getWindowType.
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
     * Logs, then runs onAcceptSessionCallback. No response or metric is recorded here.
     */
    @Override
    public final void onAcceptClick() {
        TarazedBaseLogger.logDebug(this.tag, "onAcceptClick - Resume session request was accepted");
        Function0 onAcceptSessionCallback = this.onAcceptSessionCallback;
        if (onAcceptSessionCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onAcceptSessionCallback");
        }
        onAcceptSessionCallback.invoke();
    }

    @Override
    public final void onDeclineClick(String cause) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        TarazedBaseLogger.logDebug(this.tag, "onDeclineClick - Resume session request was declined");
        Function0 callback = this.onDeclineSessionCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onDeclineSessionCallback");
        }
        callback.invoke();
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
