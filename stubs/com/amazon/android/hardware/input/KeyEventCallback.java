/*
 * Stand-in for the device's input service (com.amazon.android.hardware.input): told of key events.
 */
package com.amazon.android.hardware.input;

import android.view.KeyEvent;

public interface KeyEventCallback {
    void onKeyEvent(KeyEvent event);
}
