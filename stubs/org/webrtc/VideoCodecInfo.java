// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// a codec by name and parameters; equal codecs collapse in sets.
package org.webrtc;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class VideoCodecInfo {
    public final String name;
    public final Map<String, String> params;

    public VideoCodecInfo(String name, Map<String, String> params) {
        this.name = name;
        this.params = params == null ? Collections.emptyMap() : params;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VideoCodecInfo
                && name.equalsIgnoreCase(((VideoCodecInfo) other).name)
                && params.equals(((VideoCodecInfo) other).params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name.toUpperCase(java.util.Locale.ROOT), params);
    }

    @Override
    public String toString() {
        return "VideoCodec{" + name + " " + params + "}";
    }
}
