/*
 * Holds two reflection utilities. One looks up a public method by name alone. The other calls
 * setSystemApplicationOverlay(true) on window layout params without a compile-time reference to
 * that method.
 */
package com.amazon.tarazed.utility;

import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class ReflectionHelper {
    public static final ReflectionHelper instance = new ReflectionHelper();

    private ReflectionHelper() {

    }

    /**
     * Returns the first public method whose name matches, inherited ones included, ignoring
     * parameter types. Overloads are not told apart, and null means no match.
     */
    public static Method findMethodByName(final Class clazz, final String name) {
        final Method[] methods = clazz.getMethods();
        for (final Method method : methods) {
            if (Intrinsics.areEqual(method.getName(), name)) {
                return method;
            }
        }

        return null;
    }

    public static void setSystemOverlay(final WindowManager.LayoutParams layoutParams) {
        try {
            final Class[] paramTypes = { boolean.class };
            final Method method = WindowManager.LayoutParams.class.getMethod(
                "setSystemApplicationOverlay",
                paramTypes
            );

            method.invoke(layoutParams, Boolean.TRUE);
        } catch (Exception exception) {
            // Any failure, such as the method not existing on the running platform, is logged and
            // swallowed, and the params are left unchanged.
            Log.e("ReflectionHelper", "Unable to set system application overlay", exception);
        }
    }
}
