// Stand-in for the support library's ContextCompat.startForegroundService: starts the service as a
// foreground service where the platform has that call (API 26 and up), else as a plain service.
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class IntentDispatcher {
    private IntentDispatcher() {
    }

    public static ComponentName startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.startForegroundService(intent);
        }
        return context.startService(intent);
    }
}
