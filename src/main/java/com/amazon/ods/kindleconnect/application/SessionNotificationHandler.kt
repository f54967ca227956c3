/*
 * Ties session events to device-side listeners. On MEDIA_CONNECTING it registers the broadcast
 * receivers, enables app-open detection, starts keyguard listening and turns on the show_touches
 * system setting. SESSION_END and SESSION_SUSPENDED undo all four. The receiversRegistered flag
 * makes both directions idempotent, so a repeated connect, or a teardown without a prior connect,
 * only logs. A suspend can also reboot the device.
 */
package com.amazon.ods.kindleconnect.application

import android.content.Context
import android.database.sqlite.SQLiteException
import android.provider.Settings
import com.amazon.ods.kindleconnect.detectors.application.AppOpenedDetectorManager
import com.amazon.ods.kindleconnect.detectors.keyguard.KeyguardDetector
import com.amazon.ods.kindleconnect.handlers.reboot.RebootManager
import com.amazon.ods.kindleconnect.receivers.BroadcastReceiverHelper
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier

/**
 * Handler class to register/unregister/respond to session events
 *
 * @param context Android Service/Application context
 */
class SessionNotificationHandler(
    private val context: Context,
    val logger: TarazedSessionLogger,
    val sessionNotifier: TarazedSessionNotifier,
    private val broadcastReceiverHelper: BroadcastReceiverHelper,
    private val appOpenedDetectorManager: AppOpenedDetectorManager,
    private val keyguardDetector: KeyguardDetector,
    private val rebootManager: RebootManager,
) {
    /**
     * Only notificationHandler reads or writes this flag; it records whether the four setup steps
     * of MEDIA_CONNECTING are currently in effect.
     */
    private var receiversRegistered = false

    /**
     * Set whether to notify user of touches through Settings. To be used when the session starts/ends.
     */
    private fun setShowTouches(enable: Boolean) {
        try {
            // The value written is 1 for enable and 0 otherwise; a SQLiteException is logged and
            // swallowed, so session setup or teardown continues without the setting.
            Settings.System.putInt(context.contentResolver, "show_touches", if (enable) 1 else 0)
        } catch (exception: SQLiteException) {
            logger.logErrorWithCause(TAG, "Failed to set show_touches setting due to storage error", exception)
        }
    }

    /**
     * Events other than the three handled below reach the empty else branch and change nothing.
     */
    val notificationHandler = { event: TarazedNotificationEvent ->
        when (event) {
            TarazedNotificationEvent.MEDIA_CONNECTING -> {
                if (receiversRegistered) {
                    logger.logInfo(TAG, "Handlers already registered, not registering")
                } else {
                    receiversRegistered = true
                    broadcastReceiverHelper.registerReceivers()
                    appOpenedDetectorManager.enableAppDetection()
                    keyguardDetector.startListening()
                    setShowTouches(true)
                }
            }

            TarazedNotificationEvent.SESSION_END -> {
                if (!receiversRegistered) {
                    logger.logInfo(TAG, "Handlers have not been registered, not unregistering")
                } else {
                    broadcastReceiverHelper.unregisterReceivers()
                    appOpenedDetectorManager.disableAppDetection()
                    keyguardDetector.stopListening()
                    setShowTouches(false)
                    // Cleared only after all teardown calls have run, mirroring the connect
                    // branch.
                    receiversRegistered = false
                }
            }

            TarazedNotificationEvent.SESSION_SUSPENDED -> {
                if (!receiversRegistered) {
                    logger.logInfo(TAG, "Handlers have not been registered, not unregistering")
                } else {
                    broadcastReceiverHelper.unregisterReceivers()
                    appOpenedDetectorManager.disableAppDetection()
                    keyguardDetector.stopListening()
                    setShowTouches(false)
                    receiversRegistered = false
                }
                // This check sits outside the registration guard, so a requested reboot happens on
                // suspend even when nothing was registered; teardown runs first so show_touches is
                // reset before the reboot.
                if (rebootManager.isRebootRequested) {
                    rebootManager.rebootDevice()
                }
            }

            else -> {
            }
        }
    }

    companion object {
        private const val TAG = "SessionNotifHandler"
    }
}
