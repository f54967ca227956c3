/*
 * Holds one log tag, computed once at class initialization from TagFactory.tagWithPrefix with a
 * fixed base string.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class BatteryTrackerLog {
    public static final String TAG;

    static {
        String tagWithPrefix = TagFactory.tagWithPrefix("BatteryChrgTracker");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"BatteryChrgTracker\")");
        TAG = tagWithPrefix;
    }
}
