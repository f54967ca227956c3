package com.amazon.ods.kindleconnect.handlers.voiceview

import android.content.Context
import com.amazon.ods.kindleconnect.R
import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.dialog.AbstractAskPermissionDialog
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.BizMetricsHelper
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.type.Response
import com.amazon.tarazed.ui.WindowParamsHelper
import com.amazon.tarazed.utility.DeviceInfoUtility
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the customer before the agent turns the screen reader off: accepting turns it off (the
 * browser then hears the new state from the reader's observer), declining tells the browser it
 * stays on.
 */
class AskDisableVoiceViewPermissionDialog(
    context: Context,
    deviceInfoUtility: DeviceInfoUtility,
    sessionNotifier: TarazedSessionNotifier,
    logger: TarazedSessionLogger,
    metricsHelper: TarazedMetricsHelper,
    bizMetricsHelper: BizMetricsHelper,
    coroutineScope: CoroutineScope,
    dispatchers: DispatcherProvider,
    private val accessibilitySettingsHelper: AccessibilitySettingsHelper,
    private val voiceViewManager: VoiceViewManager,
) : AbstractAskPermissionDialog(
    context, deviceInfoUtility, sessionNotifier, logger, metricsHelper, bizMetricsHelper, coroutineScope, dispatchers,
) {
    override val tag = "DisableVoiceViewDialog"
    override val messages = listOf(R.string.voice_view_disable_dialog_message)
    override val dialogPositiveButtonLabel = R.string.tarazed_ok
    override val dialogNegativeButtonLabel = R.string.tarazed_cancel
    override val isCancelable = true
    override val shownEventName = "DisableVoiceViewPermissionDialogShown"
    override val acceptEventName = "DisableVoiceViewPermissionCustomerAccept"
    override val declineEventName = "DisableVoiceViewPermissionCustomerDecline"
    override val timeoutKey = "DisableVoiceViewPermissionTimeout"
    override val windowType = WindowParamsHelper.computeWindowType(deviceInfoUtility)
    override val title: Int? = R.string.voice_view_permission_dialog_title

    override fun onAcceptClick() {
        logger.logInfo(tag, "Customer accepted disabling the screen reader")
        accessibilitySettingsHelper.disableScreenReader()
        reportResponse(Response.ACCEPTED, ACCEPTANCE_KEY)
    }

    override fun onDeclineClick(cause: String) {
        logger.logInfo(tag, "Customer kept the screen reader on")
        voiceViewManager.sendScreenReaderState(true)
        reportResponse(if (cause == timeoutKey) Response.TIMEOUT else Response.DENIED, ACCEPTANCE_KEY)
    }

    companion object {
        private const val ACCEPTANCE_KEY = "disable_voice_view_acceptance_status"
    }
}
