// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// the built-in software decoders.
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return SoftwareVideoEncoderFactory.SOFTWARE_CODECS.clone();
    }
}
