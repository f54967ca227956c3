/*
 * Base for Android device-info implementations. It reports the package name through the
 * application context and the platform name as Android, and it exposes the runtime API level.
 * Subclasses supply the form-factor checks and the notification platform. The static block sets
 * DEFAULT_VALUE to 0 and builds a Companion that is not kept.
 */
package com.amazon.tarazed.utility;

import android.content.Context;
import android.os.Build;

import com.amazon.tarazed.notification.client.model.NotificationPlatform;

public abstract class DeviceInfoUtilityAndroid implements DeviceInfoUtility {
    public static final int DEFAULT_VALUE;
    public final Context appContext;
    public final String platformName;

    static {
        DEFAULT_VALUE = 0;
        new Companion(0);
    }

    @Override
    public String getPackageName() {
        return appContext.getPackageName();
    }

    @Override
    public String getPlatformName() {
        return platformName;
    }

    public DeviceInfoUtilityAndroid(Context context) {
        // Keeping the application context means a short-lived context, such as an Activity, is not
        // held by this object.
        appContext = context.getApplicationContext();
        platformName = "Android";
    }

    public final int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public abstract NotificationPlatform getNotificationPlatform();

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
