// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// an encoder for one codec.
package org.webrtc;

public interface VideoEncoder {
    String getImplementationName();

    /** Releases the encoder; returns 0 on success. */
    default int release() {
        return 0;
    }
}
