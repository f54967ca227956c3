/*
 * Stand-in for the device's input service (com.amazon.android.hardware.input.AmazonInputManager),
 * the system service "amazon_input"; the launcher registers one for the host.
 */
package com.amazon.android.hardware.input;

import android.content.Context;

public class AmazonInputManager {
    public static final String SERVICE_NAME = "amazon_input";

    private final TouchManager touchManager = new TouchManager();

    public AmazonInputManager(Context context) {
    }

    public TouchManager getTouchManager() {
        return touchManager;
    }
}
