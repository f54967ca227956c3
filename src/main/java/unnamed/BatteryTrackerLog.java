package unnamed;

public abstract class BatteryTrackerLog {
    public static final String TAG;

    static {
        // Built once when the class loads and shared by every user.
        String tagWithPrefix = TagFactory.tagWithPrefix("BatteryChrgTracker");
        ParamChecks.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"BatteryChrgTracker\")");
        TAG = tagWithPrefix;
    }
}
