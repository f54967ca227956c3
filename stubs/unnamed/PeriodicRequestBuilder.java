// Stand-in for androidx.work.PeriodicWorkRequest.Builder (WorkManager, served only as an AAR).
package unnamed;

import androidx.work.Worker;

import java.util.concurrent.TimeUnit;

public final class PeriodicRequestBuilder extends RequestBuilder {
    /** The library's shortest repeat interval, 15 minutes. */
    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 15 * 60 * 1000L;

    public PeriodicRequestBuilder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit unit) {
        super(workerClass);
        workSpec.intervalDuration = Math.max(unit.toMillis(repeatInterval), MIN_PERIODIC_INTERVAL_MILLIS);
    }

    @Override
    public final PeriodicRequest build() {
        return new PeriodicRequest(this);
    }
}
