/*
 * Checked exception that carries only a message; the two-argument constructor ignores its int
 * argument.
 */
package com.amazon.tarazed.webrtc.android;

public final class TarazedMediaProjectionException extends Exception {
    public TarazedMediaProjectionException(String message) {
        super(message);
    }

    public TarazedMediaProjectionException(String message, int flags) {
        super(message);
    }
}
