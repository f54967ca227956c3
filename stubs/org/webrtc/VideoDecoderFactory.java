// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// makes decoders for the codecs it supports.
package org.webrtc;

public interface VideoDecoderFactory {
    VideoCodecInfo[] getSupportedCodecs();
}
