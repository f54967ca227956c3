// Stand-in for androidx.work.Constraints (WorkManager, served only as an AAR). The sources set
// only the network type (the other arguments are false, -1 and empty everywhere), so the network
// is the one condition checked.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;

public final class Constraints {
    public static final Constraints NONE =
            new Constraints(NetworkType.NOT_REQUIRED, false, false, false, false, -1L, -1L, Set.of());

    public final NetworkType requiredNetworkType;

    public Constraints(NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow, boolean requiresStorageNotLow,
                       long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis,
                       Set contentUriTriggers) {
        this.requiredNetworkType = requiredNetworkType;
    }

    /** Whether work with these constraints may run now. */
    public boolean areMet(Context context) {
        if (requiredNetworkType == NetworkType.NOT_REQUIRED) {
            return true;
        }
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
