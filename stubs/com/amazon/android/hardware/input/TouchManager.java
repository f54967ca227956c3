/*
 * Stand-in for the device's input service (com.amazon.android.hardware.input): whether touches
 * follow the screen's orientation, as the app sets it.
 */
package com.amazon.android.hardware.input;

public class TouchManager {
    private boolean detectingOrientation;
    private boolean ignoringOrientation;

    public synchronized void detectOrientation(boolean detect) {
        detectingOrientation = detect;
    }

    public synchronized void ignoreOrientation(boolean ignore) {
        ignoringOrientation = ignore;
    }

    public synchronized boolean isDetectingOrientation() {
        return detectingOrientation;
    }

    public synchronized boolean isIgnoringOrientation() {
        return ignoringOrientation;
    }
}
