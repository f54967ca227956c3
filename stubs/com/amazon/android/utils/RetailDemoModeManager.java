/*
 * Stand-in for the device's in-store demo mode (com.amazon.android.utils): the device is in demo
 * mode when the system property retail.demoMode is true.
 */
package com.amazon.android.utils;

import android.content.Context;

public class RetailDemoModeManager {

    public RetailDemoModeManager(Context context) {
    }

    public boolean isInRetailDemoMode() {
        return Boolean.getBoolean("retail.demoMode");
    }
}
