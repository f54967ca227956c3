package com.amazon.tarazed.webrtc

import android.content.Context
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.utility.DeviceInfoUtility
import com.amazon.tarazed.webrtc.android.EglHelper
import com.amazon.tarazed.webrtc.android.WebRTCManagerHelper
import org.webrtc.PeerConnectionFactory

/**
 * The session's media: asks for screen capture permission, builds the peer connection factory and
 * captures the screen; media events go to the session notifier.
 */
class WebRTCManager(
    context: Context,
    deviceInfoUtility: DeviceInfoUtility,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val notifier: TarazedSessionNotifier,
    private val enableHardwareEncoding: Boolean,
) {
    private val helper = WebRTCManagerHelper(context, deviceInfoUtility)
    var peerConnectionFactory: PeerConnectionFactory? = null
    var capturer: ContinuousScreenCapturerAndroid? = null

    suspend fun start() {
        notifier.notifyEvent(TarazedNotificationEvent.MEDIA_CONNECTING)
        val captureData = helper.requestScreenCapture(metricsHelper, logger)
        if (captureData == null) {
            logger.logWarning(TAG, "Screen capture was not permitted")
            notifier.notifyEvent(TarazedNotificationEvent.MEDIA_FAILED)
            return
        }
        if (enableHardwareEncoding) helper.eglHelper = EglHelper()
        peerConnectionFactory = helper.createPeerConnectionFactory(enableHardwareEncoding)
        capturer = ContinuousScreenCapturerAndroid(captureData, CAPTURE_INTERVAL_MS).also { it.startCapture() }
        logger.logInfo(TAG, "Screen capture started")
        notifier.notifyEvent(TarazedNotificationEvent.MEDIA_CONNECTED)
    }

    fun pause() {
        capturer?.pause()
    }

    suspend fun resume() {
        capturer?.resume()
    }

    fun stop() {
        capturer?.stopCapture()
        capturer = null
        peerConnectionFactory = null
    }

    companion object {
        private const val TAG = "WebRTCManager"
        private const val CAPTURE_INTERVAL_MS = 1000L
    }
}
