package com.amazon.tarazed.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.WindowManager
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.BizMetricsHelper
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.type.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DialogResult

/**
 * A dialog that asks the customer for a permission. The positive button calls [onAcceptClick];
 * the negative button or cancelling calls [onDeclineClick] with [declineEventName]; no answer
 * within [DIALOG_TIMEOUT_MS] dismisses the dialog and calls [onDeclineClick] with [timeoutKey].
 * Each outcome is counted under the dialog's tag, and the session's end takes the dialog away
 * unanswered.
 */
abstract class AbstractAskPermissionDialog(
    @JvmField val context: Context,
    @JvmField val deviceInfoUtility: com.amazon.tarazed.utility.DeviceInfoUtility,
    @JvmField val sessionNotifier: TarazedSessionNotifier,
    @JvmField val logger: TarazedSessionLogger,
    @JvmField val metricsHelper: TarazedMetricsHelper,
    @JvmField val bizMetricsHelper: BizMetricsHelper,
    @JvmField val coroutineScope: CoroutineScope,
    @JvmField val dispatchers: DispatcherProvider
) {
    abstract val tag: String
    abstract val messages: List<Int>
    abstract val dialogPositiveButtonLabel: Int
    abstract val dialogNegativeButtonLabel: Int
    abstract val isCancelable: Boolean
    abstract val shownEventName: String
    abstract val acceptEventName: String
    abstract val declineEventName: String
    abstract val timeoutKey: String
    abstract val windowType: Int
    open val title: Int? = null

    abstract fun onAcceptClick()

    abstract fun onDeclineClick(cause: String)

    /** Called once the dialog (the primer before the screen capture) is on screen; no-op here. */
    open fun onPrimerShown() {
    }

    var dialog: AlertDialog? = null
        private set

    /** Builds the dialog; [show] does it when it has not been done. */
    fun prepare() {
        if (dialog != null) {
            return
        }
        val builder = AlertDialogBuilder(context, coroutineScope)
        title?.let { builder.title = context.getString(it) }
        builder.message = messages.joinToString("\n\n") { context.getString(it) }
        builder.positiveLabel = context.getString(dialogPositiveButtonLabel)
        builder.negativeLabel = context.getString(dialogNegativeButtonLabel)
        builder.cancelable = isCancelable
        builder.windowType = windowType
        builder.focusPositiveButton = true
        builder.autoDismissTimeout = DIALOG_TIMEOUT_MS
        builder.onPositive = {
            metricsHelper.recordCounter(tag, acceptEventName, 1.0)
            onAcceptClick()
        }
        builder.onNegative = {
            metricsHelper.recordCounter(tag, declineEventName, 1.0)
            onDeclineClick(declineEventName)
        }
        builder.onAutoDismiss = {
            metricsHelper.recordCounter(tag, timeoutKey, 1.0)
            onDeclineClick(timeoutKey)
        }
        dialog = builder.create()
    }

    /** Shows the dialog on the main thread. */
    fun show() {
        coroutineScope.launch(dispatchers.main()) {
            if (onDialogShowing() == DialogResult.SHOWN) {
                onDialogShown()
            }
        }
    }

    /** Puts the dialog on screen; NOT_SHOWN when the system refuses its window. */
    open fun onDialogShowing(): DialogResult {
        prepare()
        return try {
            dialog!!.show()
            DialogResult.SHOWN
        } catch (e: WindowManager.BadTokenException) {
            logger.logErrorWithCause(tag, "Could not show the dialog", e)
            metricsHelper.recordCounter(tag, "DialogShowFailed", 1.0)
            DialogResult.NOT_SHOWN
        }
    }

    open fun onDialogShown() {
        logger.logInfo(tag, "Dialog shown")
        metricsHelper.recordCounter(tag, shownEventName, 1.0)
        sessionNotifier.register(::onSessionEvent, ListenerPriority.HIGH, true)
        onPrimerShown()
    }

    private fun onSessionEvent(event: TarazedNotificationEvent) {
        if (event == TarazedNotificationEvent.SESSION_END) {
            coroutineScope.launch(dispatchers.main()) { dialog?.dismiss() }
        }
    }

    /** Records the customer's answer as a business event, with the answer under [key]. */
    fun reportResponse(response: Response, key: String) {
        val eventName = when (response) {
            Response.ACCEPTED -> acceptEventName
            Response.DENIED -> declineEventName
            Response.TIMEOUT -> timeoutKey
        }
        bizMetricsHelper.recordEvent(eventName, mapOf(key to response.name))
    }

    companion object {
        const val DIALOG_TIMEOUT_MS = 60_000L
    }
}
