package com.amazon.ods.kindleconnect.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.view.Display;

import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

/**
 * Provides information about the lock state of the Android device's screen
 */
public class LockScreenHelper {
    public final KeyguardManager keyguardManager;
    public final DisplayManager displayManager;
    public final PowerManager powerManager;
    public final DeviceInfoUtilityAndroid1P deviceInfo; // Injected dependency
    public final TarazedSessionLogger logger; // Injected dependency

    public LockScreenHelper(final Context context, final DeviceInfoUtilityAndroid1P deviceInfoUtility, final TarazedSessionLogger tarazedSessionLogger) {
        // Null when the device reports no keyguard; isUnlocked only reads it after the same check.
        this.keyguardManager = (deviceInfoUtility.isKeyguardAvailable() ? ((KeyguardManager)context.getSystemService((deviceInfoUtility.usesStandardKeyguard() ? "keyguard" : "amazon_keyguard_service"))) : null);
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.deviceInfo = deviceInfoUtility;
        this.logger = tarazedSessionLogger;
    }

    /**
     * Returns true if the screen is on and not locked by the keyguard.
     *
     * Above API 19 the screen is on if any display has the STATE_ON status;
     * on API 19 and below the PowerManager tells whether the screen is on.
     * The keyguard is only checked where the device reports it as available.
     */
    public final boolean isUnlocked() {
        final boolean isScreenOn;

        // Takes the DisplayManager path only when the API level is 20 or higher.
        if (this.deviceInfo.getApiLevel() > 19) { // API 20 and up
            Display[] displays = this.displayManager.getDisplays();

            // The screen counts as on if any one of the displays is on
            boolean anyDisplayOn = false;
            // With no displays at all the screen counts as off.
            for (Display display : displays) {
                if (Display.STATE_ON == display.getState()) {
                    anyDisplayOn = true;
                    break;
                }
            }
            isScreenOn = anyDisplayOn;
        } else { // API 19 and below
            isScreenOn = this.powerManager.isScreenOn();
        }

        TarazedBaseLogger.logDebug("LockScreenHelper", "Screen is on: " + isScreenOn);

        // A screen that is off is never reported as unlocked, whatever the keyguard state.
        if (!isScreenOn) {
            TarazedBaseLogger.logDebug("LockScreenHelper", "Screen is not unlocked - screen is not on");
            return false;
        }

        boolean isScreenLocked = false; // without a keyguard the screen counts as unlocked
        // Must match the constructor's check, since keyguardManager is null when no keyguard is
        // available.
        if (this.deviceInfo.isKeyguardAvailable()) {
            isScreenLocked = this.keyguardManager.isKeyguardLocked();
        }

        TarazedBaseLogger.logDebug("LockScreenHelper", "Screen is locked: " + isScreenLocked);
        return !isScreenLocked;
    }

}
