// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// makes encoders for the codecs it supports.
package org.webrtc;

public interface VideoEncoderFactory {
    VideoEncoder createEncoder(VideoCodecInfo info);

    VideoCodecInfo[] getSupportedCodecs();
}
