// Stand-in for androidx.work.PeriodicWorkRequest (WorkManager, served only as an AAR): runs again
// every workSpec.intervalDuration milliseconds.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {
    /** The library's shortest repeat interval, 15 minutes. */
    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 15 * 60 * 1000L;

    PeriodicWorkRequest(Builder builder) {
        super(builder);
    }

    /** Stand-in for androidx.work.PeriodicWorkRequest.Builder. */
    public static final class Builder extends WorkRequest.Builder {
        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit unit) {
            super(workerClass);
            workSpec.intervalDuration = Math.max(unit.toMillis(repeatInterval), MIN_PERIODIC_INTERVAL_MILLIS);
        }

        @Override
        public final PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
