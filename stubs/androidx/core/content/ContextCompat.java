// Stand-in for androidx.core.content.ContextCompat (androidx.core, served only as an AAR), of which
// the sources call only startForegroundService: starts the service as a foreground service where
// the platform has that call (API 26 and up), else as a plain service.
package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
