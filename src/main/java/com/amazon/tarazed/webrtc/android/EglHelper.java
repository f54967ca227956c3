/*
 * Each instance creates one EGL base at construction and exposes it through a final field.
 */
package com.amazon.tarazed.webrtc.android;

import org.webrtc.EglBase;

/** Holds the shared EGL base used by WebRTC. */
public final class EglHelper {
    public final EglBase eglBase = EglBase.create();
}
