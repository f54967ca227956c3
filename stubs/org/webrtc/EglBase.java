// Stand-in for the WebRTC video engine (org.webrtc), which no registry here serves as a jar:
// an EGL base with an opaque shared context; no GL work is done.
package org.webrtc;

public class EglBase {
    /** The shared EGL context handed to hardware codec factories. */
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
