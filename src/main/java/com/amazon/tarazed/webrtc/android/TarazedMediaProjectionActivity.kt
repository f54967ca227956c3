package com.amazon.tarazed.webrtc.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.ResultReceiver
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper

/**
 * Asks the system for screen-capture permission and hands the result to the ResultReceiver that
 * WebRTCManagerHelper put in the extra com.amazon.tarazed.SCREEN_CAPTURE_RESULT_RECEIVER.
 */
class TarazedMediaProjectionActivity : Activity() {
    private var resultReceiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER)
        if (resultReceiver == null) {
            sessionLogger?.logError(TAG, "No result receiver passed, finishing")
            finish()
            return
        }
        val projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        metricsHelper?.startTimer(TAG, "ScreenCapturePermissionDuration")
        sessionLogger?.logInfo(TAG, "Requesting screen capture permission")
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_SCREEN_CAPTURE) return
        metricsHelper?.let { TarazedMetricsHelper.stopTimer(it, TAG, "ScreenCapturePermissionDuration") }
        if (resultCode == RESULT_OK) {
            sessionLogger?.logInfo(TAG, "Screen capture permission granted")
        } else {
            sessionLogger?.logWarning(TAG, "Screen capture permission denied")
            metricsHelper?.recordCounter(TAG, "ScreenCapturePermissionDenied", 1.0)
        }
        resultReceiver?.send(resultCode, Bundle().apply { putParcelable(MediaProjectionResultReceiver.RESULT_DATA, data) })
        resultReceiver = null
        finish()
    }

    companion object {
        private const val TAG = "TarazedMediaProjectionActivity"
        const val EXTRA_RESULT_RECEIVER = "com.amazon.tarazed.SCREEN_CAPTURE_RESULT_RECEIVER"
        private const val REQUEST_SCREEN_CAPTURE = 1001

        /** Set by WebRTCManagerHelper before the activity starts. */
        @JvmStatic
        var sessionLogger: TarazedSessionLogger? = null

        @JvmStatic
        var metricsHelper: TarazedMetricsHelper? = null
    }
}
