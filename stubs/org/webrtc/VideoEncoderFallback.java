// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// uses the primary encoder and falls back to the other one.
package org.webrtc;

public class VideoEncoderFallback implements VideoEncoder {
    public final VideoEncoder fallback;
    public final VideoEncoder primary;

    public VideoEncoderFallback(VideoEncoder fallback, VideoEncoder primary) {
        this.fallback = fallback;
        this.primary = primary;
    }

    @Override
    public String getImplementationName() {
        return primary.getImplementationName() + " (fallback " + fallback.getImplementationName() + ")";
    }
}
