// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// software decoders plus the device's hardware decoders on the shared EGL context.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return SoftwareVideoEncoderFactory.SOFTWARE_CODECS.clone();
    }
}
