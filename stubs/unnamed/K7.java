// Stand-in for two Kotlin runtime checks (kotlin.jvm.internal.Intrinsics) under a short name:
// o is checkNotNullParameter, X is throwUninitializedPropertyAccessException.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class K7 {
    private K7() {
    }

    public static void o(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void X(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
