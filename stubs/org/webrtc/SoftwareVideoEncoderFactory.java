// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// the built-in software encoders (VP8, VP9).
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    static final VideoCodecInfo[] SOFTWARE_CODECS = {
            new VideoCodecInfo("VP8", null), new VideoCodecInfo("VP9", null)};

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        for (VideoCodecInfo codec : SOFTWARE_CODECS) {
            if (codec.equals(info)) {
                return () -> "libvpx " + info.name;
            }
        }
        return null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return SOFTWARE_CODECS.clone();
    }
}
