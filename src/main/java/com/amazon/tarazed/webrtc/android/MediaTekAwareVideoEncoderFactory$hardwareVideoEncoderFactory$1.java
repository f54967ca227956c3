/*
 * Extends WebRTC's hardware encoder factory so that its support check also passes MediaTek H.264
 * codecs, matched by name prefix, on top of those the base class already accepts.
 * MediaTekAwareVideoEncoderFactory builds it with both base flags enabled.
 */
package com.amazon.tarazed.webrtc.android;

import android.media.MediaCodecInfo;

import org.webrtc.EglBase;
import org.webrtc.HardwareVideoEncoderFactory;
import org.webrtc.VideoCodecMimeType;

/** The hardware video encoder. */
public final class MediaTekAwareVideoEncoderFactory$hardwareVideoEncoderFactory$1 extends HardwareVideoEncoderFactory {
    public MediaTekAwareVideoEncoderFactory$hardwareVideoEncoderFactory$1(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        super(sharedContext, enableIntelVp8Encoder, enableH264HighProfile);
    }

    @Override
    public final boolean isHardwareSupportedInCurrentSdk(MediaCodecInfo info, VideoCodecMimeType type) {
        // Accept whatever the base implementation supports.
        if (super.isHardwareSupportedInCurrentSdk(info, type)) {
            return true;
        }

        // MediaTek H.264 encoders (OMX and Codec2 names) are accepted as well.
        if (type == VideoCodecMimeType.H264) {
            // Only H.264 gets the extra name check; any other type the base class rejects ends up
            // false.
            String name = info.getName();
            // Both the OMX and Codec2 prefixes are checked, and startsWith is case-sensitive, so a
            // name that differs only in case returns false.
            if (name.startsWith("OMX.MTK.") || name.startsWith("c2.mtk.")) {
                return true;
            }
        }

        return false;
    }
}
