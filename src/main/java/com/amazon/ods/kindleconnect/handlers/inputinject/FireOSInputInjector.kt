package com.amazon.ods.kindleconnect.handlers.inputinject

import android.content.Context
import com.amazon.ods.kindleconnect.tv.RemoteKey
import com.amazon.ods.kindleconnect.tv.TVRemoteHelper
import com.amazon.ods.kindleconnect.tv.VirtualRemote
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P
import com.amazon.tarazed.utility.DisplayResolutionHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import javax.inject.Provider

/**
 * The input injector of FireOS devices; on a TV, each remote key the agent presses is also shown
 * on the virtual remote in the TV UI.
 */
class FireOSInputInjector internal constructor(
    context: Context,
    private val tvRemoteHelper: TVRemoteHelper,
    logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val virtualRemoteProvider: Provider<*>,
    private val deviceInfoUtility: DeviceInfoUtilityAndroid1P,
    coroutineScope: CoroutineScope,
    displayResolutionHelper: DisplayResolutionHelper,
) : InputInjector(logger, coroutineScope, Dispatchers.IO, displayResolutionHelper) {
    // Made with the injector, before the session's TV UI is inflated, so that it hears that inflation.
    private val virtualRemote = virtualRemoteProvider.get() as VirtualRemote

    override fun injectKey(keyCode: Int) {
        if (deviceInfoUtility.isFireTv() && RemoteKey.keycodeMap.containsKey(keyCode)) {
            logger.logInfo(TAG, "Remote key ${RemoteKey.keycodeMap[keyCode]} on ${tvRemoteHelper.currentRemote}")
            virtualRemote.highlightRemoteButton(keyCode)
        } else if (deviceInfoUtility.isFireTv()) {
            metricsHelper.recordCounter(TAG, "UnknownRemoteKey", 1.0)
        }
        super.injectKey(keyCode)
    }

    companion object {
        private const val TAG = "FireOSInputInjector"
    }
}
