// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// encoders backed by the device's MediaCodec encoders, picked from MediaCodecList.
package org.webrtc;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public class HardwareVideoEncoderFactory implements VideoEncoderFactory {
    public final EglBase.Context sharedContext;
    public final boolean enableIntelVp8Encoder;
    public final boolean enableH264HighProfile;

    public HardwareVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                       boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }

    /** Whether the codec is a hardware encoder usable for the type; software codecs are not. */
    public boolean isHardwareSupportedInCurrentSdk(MediaCodecInfo info, VideoCodecMimeType type) {
        String name = info.getName();
        return !name.startsWith("OMX.google.") && !name.startsWith("c2.android.");
    }

    private MediaCodecInfo findCodec(VideoCodecMimeType type) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String mime : info.getSupportedTypes()) {
                if (mime.equalsIgnoreCase(type.mimeType()) && isHardwareSupportedInCurrentSdk(info, type)) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo input) {
        for (VideoCodecMimeType type : VideoCodecMimeType.values()) {
            if (type.name().equalsIgnoreCase(input.name)) {
                MediaCodecInfo codec = findCodec(type);
                return codec == null ? null : codec::getName;
            }
        }
        return null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        List<VideoCodecInfo> codecs = new ArrayList<>();
        for (VideoCodecMimeType type : VideoCodecMimeType.values()) {
            if (findCodec(type) != null) {
                codecs.add(new VideoCodecInfo(type.name(), null));
            }
        }
        return codecs.toArray(new VideoCodecInfo[0]);
    }
}
