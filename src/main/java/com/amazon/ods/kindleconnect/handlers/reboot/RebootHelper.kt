package com.amazon.ods.kindleconnect.handlers.reboot

import android.content.Context
import com.amazon.ods.kindleconnect.handlers.reboot.types.RebootFailedAppEvent
import android.os.PowerManager
import com.amazon.ods.kindleconnect.receivers.BroadcastReceiverHelper
import com.amazon.tarazed.appevent.AppEventSender
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper

/**
 * This class is a helper class to reboot the device.
 *
 */
class RebootHelper(
    context: Context,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val appEventSender: AppEventSender,
    private val broadcastReceiverHelper: BroadcastReceiverHelper,
) {
    /**
     * The power service is looked up once at construction; the cast throws if the context returns
     * something else.
     */
    private val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as
        PowerManager

    /**
     * Reboots the device once the session has been suspended; the session's receivers are
     * unregistered first. Without the reboot permission the browser is told that it failed.
     */
    fun rebootDevice() {
        logger.logInfo(TAG, "Rebooting device")
        broadcastReceiverHelper.unregisterReceivers()
        try {
            powerManager.reboot(null)
        } catch (e: SecurityException) {
            logger.logErrorWithCause(TAG, "Not allowed to reboot the device", e)
            metricsHelper.recordCounter(TAG, "RebootFailed", 1.0)
            appEventSender.sendAppEvent(RebootFailedAppEvent())
        }
    }

    companion object {
        private const val TAG = "RebootHelper"
    }
}
