package com.amazon.ods.kindleconnect.handlers.voiceview

import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityManager
import com.amazon.ods.kindleconnect.R
import com.amazon.ods.kindleconnect.handlers.voiceview.types.VoiceViewAppEvent
import com.amazon.ods.kindleconnect.util.accessibility.AccessibilitySettingsHelper
import com.amazon.tarazed.appevent.AppEventSender
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedBaseLogger
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.BizMetricsHelper
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope

private const val TAG = "VoiceViewManager"

class VoiceViewManager(
    private val context: Context,
    private val deviceInfoUtility: DeviceInfoUtilityAndroid,
    private val sessionNotifier: TarazedSessionNotifier,
    @JvmField val accessibilitySettingsHelper: AccessibilitySettingsHelper,
    private val appEventSender: AppEventSender,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val bizMetricsHelper: BizMetricsHelper,
    val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) : Closeable, AccessibilityManager.AccessibilityStateChangeListener {

    /**
     * Sends the current screen reader state to the browser using an `AppEvent`.
     */
    fun sendScreenReaderState(state: Boolean) {
        TarazedBaseLogger.logDebug(
            TAG,
            "Sending Screen Reader state=$state to browser"
        )

        val appEvent = VoiceViewAppEvent(state)
        appEventSender.sendAppEvent(appEvent)
    }

    override fun close() {
        // Removal is skipped when the helper is unavailable, so closing is a no-op in that case.
        if (accessibilitySettingsHelper.isAvailable) {
            accessibilitySettingsHelper.removeAccessibilityStateChangeListener(this)
        }
    }

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        logger.logInfo(
            TAG,
            "VoiceView observer: Screen Reader is now ${if (enabled) "on" else "off"}"
        )

        // The browser is told the new state on every change, whether or not the request came from
        // the browser.
        sendScreenReaderState(enabled)
        sessionNotifier.notifyEvent(TarazedNotificationEvent.ACCESSIBILITY_STATE_CHANGED)

        val toastIntent = Intent(context, TarazedSessionAndroidService::class.java)
        // The action and extra key strings must match what `TarazedSessionAndroidService` handles
        // for showing a toast.
        toastIntent.action = "com.amazon.tarazed.DISPLAY_SESSION_TOAST"
        val message = if (enabled) {
            context.getString(R.string.voice_view_is_on)
        } else {
            context.getString(R.string.voice_view_is_off)
        }
        toastIntent.putExtra("com.amazon.tarazed.SESSION_TOAST_MESSAGE", message)
        // Started as a service intent, so the toast appears even when no activity is in the
        // foreground.
        context.startService(toastIntent)
    }

    /**
     * Tries to change `VoiceView` to the desired [desiredState]. This might be as simple as changing keys
     * in the [AccessibilitySettingsHelper], or it might require asking user permission to disable
     * `VoiceView`.
     */
    suspend fun requestStateChange(desiredState: Boolean) {
        // Requests are refused while the session is paused; they are only logged and counted, and
        // the browser gets no state update.
        when {
            desiredState -> {
                if (TarazedSessionAndroidService.isSessionPaused()) {
                    logger.logWarning(
                        TAG,
                        "Attempted enabling screen reader during paused session"
                    )
                    metricsHelper.recordCounter(
                        TAG,
                        "EnableScreenReaderWhilePaused",
                        1.0
                    )
                } else if (!accessibilitySettingsHelper.isEnabled) {
                    logger.logInfo(
                        TAG,
                        "Received enable Screen Reader request. User permission not required. Enabling Screen Reader."
                    )
                    // Enabling needs no user consent, so it is applied at once; the resulting
                    // state change reaches the browser through `onAccessibilityStateChanged` if
                    // this listener is registered.
                    accessibilitySettingsHelper.enableScreenReader()
                } else {
                    logger.logInfo(
                        TAG,
                        "Screen Reader already enabled. Device likely changed setting while remote request in transit. Notifying browser of current state to get back in sync."
                    )
                    // A redundant request still answers with the current state so the browser can
                    // resynchronise.
                    sendScreenReaderState(true)
                }
            }

            else -> {
                if (TarazedSessionAndroidService.isSessionPaused()) {
                    logger.logWarning(
                        TAG,
                        "Attempted disabling screen reader during paused session"
                    )
                    metricsHelper.recordCounter(
                        TAG,
                        "DisableScreenReaderWhilePaused",
                        1.0
                    )
                } else if (accessibilitySettingsHelper.isEnabled) {
                    // Disabling is never done directly; the dialog handles the user's answer, and
                    // it is given this manager as `voiceViewManager`.
                    logger.logInfo(
                        TAG,
                        "Received disable Screen Reader request. Asking user permission to disable Screen Reader."
                    )

                    val alertDialog = AskDisableVoiceViewPermissionDialog(
                        context = context,
                        deviceInfoUtility = deviceInfoUtility,
                        sessionNotifier = sessionNotifier,
                        logger = logger,
                        metricsHelper = metricsHelper,
                        bizMetricsHelper = bizMetricsHelper,
                        coroutineScope = coroutineScope,
                        dispatchers = dispatchers,
                        accessibilitySettingsHelper = accessibilitySettingsHelper,
                        voiceViewManager = this
                    )

                    // `show` calls the dialog's onDialogShown once it is on screen, before any user
                    // response.
                    alertDialog.show()
                } else {
                    logger.logInfo(
                        TAG,
                        "Screen Reader already disabled. Device likely changed setting while remote request in transit. Notifying browser of current state to get back in sync."
                    )
                    // As with enabling, an already disabled reader is reported back rather than
                    // ignored.
                    sendScreenReaderState(false)
                }
            }
        }
    }

    companion object
}
