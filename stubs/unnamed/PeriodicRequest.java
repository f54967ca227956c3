// Stand-in for androidx.work.PeriodicWorkRequest (WorkManager, served only as an AAR): runs again
// every workSpec.intervalDuration milliseconds.
package unnamed;

public final class PeriodicRequest extends WorkRequest {
    PeriodicRequest(PeriodicRequestBuilder builder) {
        super(builder);
    }
}
