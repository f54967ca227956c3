/*
 * Prepares what a WebRTC screen-sharing session needs: a screen-capture result Intent and a
 * configured PeerConnectionFactory. requestScreenCapture suspends while
 * TarazedMediaProjectionActivity runs and hands the activity a ResultReceiver that resumes the
 * coroutine with its result. createPeerConnectionFactory checks MediaCodecList for non-software
 * video encoders, initializes WebRTC process-wide, then picks matching hardware or software
 * encoder and decoder factories. eglHelper must be assigned before createPeerConnectionFactory
 * runs with hardware encoding available, because both hardware factories read its EGL context.
 */
package com.amazon.tarazed.webrtc.android

import android.content.Context
import android.content.Intent
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Parcel
import android.os.ResultReceiver
import android.util.Log
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.utility.DeviceInfoUtility
import java.util.Locale
import java.util.logging.Logger
import kotlin.coroutines.suspendCoroutine
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.PeerConnectionFactory
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory

class WebRTCManagerHelper constructor(
    private val context: Context,
    private val deviceInfoUtility: DeviceInfoUtility
) {

    /**
     * Read only on the hardware path of createPeerConnectionFactory; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eglHelper: EglHelper
    lateinit var logger: Logger

    /**
     * Requests screen capture using a ResultReceiver.
     * This method launches TarazedMediaProjectionActivity and returns the result
     * delivered through MediaProjectionResultReceiver.
     */
    suspend fun requestScreenCapture(
        metricsHelper: TarazedMetricsHelper,
        sessionLogger: TarazedSessionLogger
    ): Intent? {
        // The caller stays suspended until this continuation is resumed, and the only handle to it
        // that leaves this block is the result receiver.
        return suspendCoroutine { continuation ->
            // Store logger and metrics in the activity's companion object
            TarazedMediaProjectionActivity.sessionLogger = sessionLogger
            TarazedMediaProjectionActivity.metricsHelper = metricsHelper

            // Create the intent to launch the activity
            val screenCaptureIntent = Intent(context, TarazedMediaProjectionActivity::class.java).apply {
                // Needed because context may not be an Activity, and starting an activity from a
                // non-Activity context without this flag throws.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Create ResultReceiver that resumes the coroutine with the result
            val resultReceiver = MediaProjectionResultReceiver(continuation)

            // Make the ResultReceiver parcelable for Intent extras
            val parcel = Parcel.obtain()
            // Writing the receiver to a Parcel and reading it back gives a base ResultReceiver
            // that carries only its binder, so the activity can unmarshal it without the subclass,
            // while send calls still reach the original receiver.
            resultReceiver.writeToParcel(parcel, 0)
            // Rewinds to the start; without it createFromParcel would read past the written data.
            parcel.setDataPosition(0)
            val parcelableReceiver = ResultReceiver.CREATOR.createFromParcel(parcel)
            parcel.recycle()

            // Pass the ResultReceiver to the activity via Intent extras
            screenCaptureIntent.putExtra("com.amazon.tarazed.SCREEN_CAPTURE_RESULT_RECEIVER", parcelableReceiver!!)

            // Launch the activity
            context.startActivity(screenCaptureIntent)
        }
    }

    /**
     * Creates a PeerConnectionFactory with optional hardware/software encoding support
     * @param enableHardwareEncoding Whether to enable hardware encoding
     */
    fun createPeerConnectionFactory(enableHardwareEncoding: Boolean): PeerConnectionFactory {
        // Check if hardware encoding is available on this device
        val hasHardwareEncoders = if (enableHardwareEncoding) {
            try {
                val videoMimeTypes = listOf(
                    MediaFormat.MIMETYPE_VIDEO_VP9,
                    MediaFormat.MIMETYPE_VIDEO_VP8,
                    MediaFormat.MIMETYPE_VIDEO_AVC
                )
                val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)
                // A codec counts as hardware only if it is an encoder, supports VP9, VP8 or AVC,
                // and its lowercased name avoids the software patterns; for example
                // "OMX.google.h264.encoder" becomes "omx.google.h264.encoder" and is excluded, and
                // any name containing "sw." anywhere is excluded too.
                val hasHardware = codecList.codecInfos.any { codecInfo ->
                    codecInfo.isEncoder && codecInfo.supportedTypes.any { mime ->
                        videoMimeTypes.contains(mime)
                    } && run {
                        val name = codecInfo.name.lowercase(Locale.ROOT)
                        // Exclude known software/system codecs
                        !name.startsWith("omx.google.") && !name.startsWith("c2.android.") && !name.contains("sw.")
                    }
                }
                Log.i(TAG, "Diagnostic: hasHardwareVideoEncoders=$hasHardware")
                hasHardware
            } catch (e: Exception) {
                // Any failure while listing codecs is treated as no hardware, so the factory falls
                // back to software instead of failing.
                Log.w(TAG, "Error checking hardware video encoders, assuming none available", e)
                false
            }
        } else {
            false
        }

        // If hardware encoding requested but not available, log warning and fall back to software
        val canUseHardwareEncoding = enableHardwareEncoding && hasHardwareEncoders
        // canUseHardwareEncoding is false both when hardware is not requested and when it is
        // missing; only the second case logs this warning.
        if (enableHardwareEncoding && !hasHardwareEncoders) {
            Log.w(TAG, "Hardware encoding requested but no hardware video encoders found on device. Falling back to software encoding.")
        }

        Log.i(TAG, "Diagnostic: enableHardwareEncoding=$enableHardwareEncoding, useHardwareEncoding=$canUseHardwareEncoding")

        // Initialization is process-wide, and the vendor encoder field trials are applied only
        // when hardware encoding will be used.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context.applicationContext)
                .setEnableInternalTracer(false)
                .setFieldTrials(if (canUseHardwareEncoding) "WebRTC-IntelVP8/Enabled/" +
                        "WebRTC-IntelH264/Enabled/" +
                        "WebRTC-MTKH264/Enabled/" +
                        "WebRTC-AMLOGICH264/Enabled/" +
                        "WebRTC-MSH264/Enabled/" +
                        "WebRTC-BRCMH264/Enabled/" else "")
                .createInitializationOptions()
        )
        val options = PeerConnectionFactory.Options()
        // The encoder and decoder choices follow the same flag, so both are hardware-backed with
        // the shared EGL context or both are software.
        val encoderFactory = if (canUseHardwareEncoding) {
            MediaTekAwareVideoEncoderFactory(
                eglHelper.eglBase.eglBaseContext
            )
        } else {
            SoftwareVideoEncoderFactory()
        }

        // Query the encoder's supported codecs; failures are ignored
        try {
            val supported = encoderFactory.supportedCodecs
            supported.size
            supported.joinToString(", ") { "${it.name} ${it.params}" }
        } catch (t: Throwable) {
        }

        // The trailing !! turns a null factory into a NullPointerException for the caller.
        return PeerConnectionFactory.builder()
            .setOptions(options)
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(
                if (canUseHardwareEncoding) {
                    DefaultVideoDecoderFactory(eglHelper.eglBase.eglBaseContext)
                } else {
                    SoftwareVideoDecoderFactory()
                }
            )
            .createPeerConnectionFactory()!!
    }

    companion object {
        private const val TAG = "WebRTCManagerHelper"
    }
}
