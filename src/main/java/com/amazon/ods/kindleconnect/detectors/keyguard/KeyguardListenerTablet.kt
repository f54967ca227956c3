package com.amazon.ods.kindleconnect.detectors.keyguard

import android.content.Context
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The tablet's keyguard listener: as on AOSP, and the pause is counted and started off the main
 * thread.
 */
class KeyguardListenerTablet(
    context: Context,
    logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
) : KeyguardListenerAOSP(context, logger) {
    override fun onKeyguardShown() {
        coroutineScope.launch(dispatchers.default) {
            logger.logInfo(TAG, "Keyguard shown, pausing screen sharing")
            metricsHelper.recordCounter(TAG, "KeyguardShown", 1.0)
            pauseSession()
        }
    }

    companion object {
        private const val TAG = "KeyguardListenerTablet"
    }
}
