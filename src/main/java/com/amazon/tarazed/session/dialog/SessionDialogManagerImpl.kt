package com.amazon.tarazed.session.dialog

import android.app.AlertDialog
import android.content.Context
import com.amazon.tarazed.R
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.BizMetricsHelper
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.ui.WindowParamsHelper
import com.amazon.tarazed.utility.DeviceInfoUtility
import kotlinx.coroutines.CoroutineScope

/**
 * The dialogs a session shows the customer: permission to start, permission to resume, and the
 * notice that the session has ended.
 */
class SessionDialogManagerImpl(
    private val context: Context,
    private val deviceInfoUtility: DeviceInfoUtility,
    private val sessionNotifier: TarazedSessionNotifier,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val bizMetricsHelper: BizMetricsHelper,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
) : SessionDialogManager {
    val startSessionDialog by lazy {
        AskStartSessionPermissionDialog(context, deviceInfoUtility, sessionNotifier, logger, metricsHelper, bizMetricsHelper, coroutineScope, dispatchers)
    }

    val resumeSessionDialog by lazy {
        AskResumeSessionPermissionDialog(context, deviceInfoUtility, sessionNotifier, logger, metricsHelper, bizMetricsHelper, coroutineScope, dispatchers)
    }

    override fun showStartSessionDialog(onAccept: () -> Unit, onDecline: () -> Unit, onTimeout: () -> Unit, onPrimerShown: () -> Unit) {
        startSessionDialog.apply {
            onAcceptSessionCallback = onAccept
            onDeclineSessionCallback = onDecline
            onTimeoutCallback = onTimeout
            primerShownCallback = onPrimerShown
        }.show()
    }

    override fun showResumeSessionDialog(onAccept: () -> Unit, onDecline: () -> Unit) {
        resumeSessionDialog.apply {
            onAcceptSessionCallback = onAccept
            onDeclineSessionCallback = onDecline
        }.show()
    }

    override fun showConfirmEndDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
        show(
            AlertDialog.Builder(context)
                .setMessage(R.string.confirm_end_session)
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
                .setOnCancelListener { onCancel() }
        )
    }

    private fun show(builder: AlertDialog.Builder) =
        builder.create().apply { window?.setType(WindowParamsHelper.computeWindowType(deviceInfoUtility)) }.show()

    val sessionEndedDialog by lazy { SessionEndedDialog() }

    /** Tells the customer that the session has ended; one OK button closes it. */
    inner class SessionEndedDialog {
        fun showDialog() {
            logger.logInfo("SessionDialogManager", "Showing session ended dialog")
            show(AlertDialog.Builder(context).setMessage(R.string.live_assist_session_ended_message).setPositiveButton(android.R.string.ok, null))
        }
    }
}
