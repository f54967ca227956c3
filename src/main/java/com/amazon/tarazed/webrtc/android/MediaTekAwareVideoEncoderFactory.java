/*
 * Combines a hardware encoder factory, which also accepts MediaTek H.264 encoders, with WebRTC's
 * software encoder factory. createEncoder asks both factories for an encoder for the same codec.
 * When both succeed, it returns a fallback encoder that uses the hardware one as primary and the
 * software one as fallback. Otherwise it returns whichever exists, or null if neither does.
 * getSupportedCodecs merges both codec lists, software first, in an insertion-ordered set, so
 * duplicate codecs collapse.
 */
package com.amazon.tarazed.webrtc.android;

import java.util.LinkedHashSet;

import org.webrtc.EglBase;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderFallback;

import kotlin.collections.CollectionsKt;

/** Video encoder factory that also accepts MediaTek H.264 hardware encoders. */
public final class MediaTekAwareVideoEncoderFactory implements VideoEncoderFactory {
    /** The hardware video encoder. */
    public final MediaTekAwareVideoEncoderFactory$hardwareVideoEncoderFactory$1 hardwareVideoEncoderFactory;
    public final SoftwareVideoEncoderFactory softwareVideoEncoderFactory;

    static {
        new Companion(0);
    }

    public MediaTekAwareVideoEncoderFactory(EglBase.Context eglContext) {
        // The two true flags enable the Intel VP8 encoder and H.264 High Profile in the base
        // hardware factory.
        hardwareVideoEncoderFactory = new MediaTekAwareVideoEncoderFactory$hardwareVideoEncoderFactory$1(eglContext, true, true);
        softwareVideoEncoderFactory = new SoftwareVideoEncoderFactory();
    }

    @Override
    public final VideoEncoder createEncoder(VideoCodecInfo info) {
        // Both factories are asked even when hardware succeeds, because the software encoder is
        // needed as the fallback; either call may return null for a codec it cannot handle.
        VideoEncoder softwareEncoder = softwareVideoEncoderFactory.createEncoder(info);
        VideoEncoder hardwareEncoder = hardwareVideoEncoderFactory.createEncoder(info);
        if (hardwareEncoder != null && softwareEncoder != null) {
            // Both hardware and software supported, wrap it in a software fallback
            return new VideoEncoderFallback(/* fallback= */ softwareEncoder, /* primary= */ hardwareEncoder);
        }
        // Only hardware or software supported
        return hardwareEncoder != null ? hardwareEncoder : softwareEncoder;
    }

    @Override
    public final VideoCodecInfo[] getSupportedCodecs() {
        // Insertion order keeps software codecs ahead of hardware ones, and a hardware codec equal
        // to one already added is not added again.
        LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<>();
        // Add software supported codecs
        VideoCodecInfo[] softwareCodecs = softwareVideoEncoderFactory.getSupportedCodecs();
        CollectionsKt.addAll(supportedCodecInfos, softwareCodecs);
        VideoCodecInfo[] hardwareCodecs = hardwareVideoEncoderFactory.getSupportedCodecs();
        CollectionsKt.addAll(supportedCodecInfos, hardwareCodecs);
        return supportedCodecInfos.toArray(new VideoCodecInfo[0]);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int marker) {
            this();
        }
    }
}
