package com.amazon.tarazed.utility;

import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;

/**
 * Starts the session service in the profile of the user in the foreground. On devices with several
 * users (automotive) the app can run in another user than the one in front, so the service is
 * started through the hidden startServiceAsUser calls, reached by reflection; their failures reach
 * the caller.
 */
public final class MultipleProfileHelper {
    private MultipleProfileHelper() {
    }

    /**
     * @param foreground start it as a foreground service (a session that begins now) rather than a
     *                   plain service
     */
    public static void launchTarazedService(Context context, Intent intent, boolean foreground)
            throws ReflectiveOperationException {
        int currentUser = (Integer) android.app.ActivityManager.class.getMethod("getCurrentUser").invoke(null);
        UserHandle user = UserHandle.of(currentUser);
        String method = foreground ? "startForegroundServiceAsUser" : "startServiceAsUser";
        try {
            Context.class.getMethod(method, Intent.class, UserHandle.class).invoke(context, intent, user);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw e;
        }
    }
}
