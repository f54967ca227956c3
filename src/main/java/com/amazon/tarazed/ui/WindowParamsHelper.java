/*
 * Chooses the window type and layout parameters for an overlay window from device capabilities.
 * createLayoutParams relies on computeWindowType for the type, then applies extra settings per
 * device.
 */
package com.amazon.tarazed.ui;

import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.amazon.tarazed.utility.DeviceInfoUtility;
import com.amazon.tarazed.utility.ReflectionHelper;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class WindowParamsHelper {
    public static final WindowParamsHelper INSTANCE = new WindowParamsHelper();

    public static TarazedSharedPreferences preferences;
    public static boolean overlayEnabled;

    private WindowParamsHelper() {
    }

    public static int computeWindowType(DeviceInfoUtility deviceInfoUtility) {
        Intrinsics.checkNotNullParameter(deviceInfoUtility, "deviceInfoUtility");
        // The checks run in a fixed order. Devices without system windows always get 1003, and
        // among the rest the application-overlay check wins over the custom-type check, with 2107
        // as the fallback.
        if (deviceInfoUtility.canUseSystemWindows()) {
            if (deviceInfoUtility.shouldUseApplicationOverlay()) {
                return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            if (deviceInfoUtility.shouldUseCustomWindowType()) {
                return 2998;
            }
            return 2107;
        }
        return 1003;
    }

    public static WindowManager.LayoutParams createLayoutParams(DeviceInfoUtility deviceInfoUtility) {
        Intrinsics.checkNotNullParameter(deviceInfoUtility, "deviceInfoUtility");
        // Because the type comes from computeWindowType, devices that use the application overlay
        // get both the 2038 type and the reflection step below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(computeWindowType(deviceInfoUtility), 16778392, PixelFormat.TRANSLUCENT);
        if (deviceInfoUtility.shouldUseApplicationOverlay()) {
            ReflectionHelper.instance.getClass();
            ReflectionHelper.setSystemOverlay(layoutParams);
        }
        // A dim amount of zero keeps the content behind the window from being darkened.
        layoutParams.dimAmount = 0.0f;
        return layoutParams;
    }
}
