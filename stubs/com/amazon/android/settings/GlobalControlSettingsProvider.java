/*
 * Stand-in for the device's parental-control settings (com.amazon.android.settings): the parental
 * PIN is on when the system property parental.pinOn is true.
 */
package com.amazon.android.settings;

import android.content.Context;

public class GlobalControlSettingsProvider {

    public GlobalControlSettingsProvider(Context context) {
    }

    public boolean isParentalPINOn() {
        return Boolean.getBoolean("parental.pinOn");
    }
}
