// Stand-in for androidx.work.OneTimeWorkRequest (WorkManager, served only as an AAR); also what the
// sources call pc, ScheduledWorkRequest and WorkRequestItem.
package unnamed;

public final class OneTimeRequest extends WorkRequest {
    OneTimeRequest(OneTimeRequestBuilder builder) {
        super(builder);
    }
}
