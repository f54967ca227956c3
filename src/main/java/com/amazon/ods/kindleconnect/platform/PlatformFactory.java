/*
 * Hands out the process's one PlatformInterface, so that the state a call leaves on it (its UI,
 * the device actions taken) is seen by every component.
 */
package com.amazon.ods.kindleconnect.platform;

import android.content.Context;

public final class PlatformFactory {

    private static PlatformInterface deviceSpecObj;

    private PlatformFactory() {
    }

    public static synchronized PlatformInterface getDeviceSpecObj(Context context) {
        if (deviceSpecObj == null) {
            deviceSpecObj = new TabletPlatform(context.getApplicationContext());
        }
        return deviceSpecObj;
    }
}
