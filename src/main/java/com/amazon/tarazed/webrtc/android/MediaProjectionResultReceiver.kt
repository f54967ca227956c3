package com.amazon.tarazed.webrtc.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Receives the screen-capture permission result from [TarazedMediaProjectionActivity] and resumes
 * the waiting coroutine with the capture Intent, or with null when the user refused.
 */
class MediaProjectionResultReceiver(
    private val continuation: Continuation<Intent?>,
) : ResultReceiver(Handler(Looper.getMainLooper())) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        @Suppress("DEPRECATION")
        val data = resultData?.getParcelable<Intent>(RESULT_DATA)
        continuation.resume(if (resultCode == Activity.RESULT_OK) data else null)
    }

    companion object {
        const val RESULT_DATA = "com.amazon.tarazed.SCREEN_CAPTURE_RESULT_DATA"
    }
}
