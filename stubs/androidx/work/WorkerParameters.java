// Stand-in for androidx.work.WorkerParameters (WorkManager, served only as an AAR): what a worker
// is created with.
package androidx.work;

import java.util.Set;
import java.util.UUID;

public final class WorkerParameters {
    public final UUID mId;
    public final Data mInputData;
    public final Set<String> mTags;
    public final int mRunAttemptCount;

    public WorkerParameters(UUID id, Data inputData, Set<String> tags, int runAttemptCount) {
        this.mId = id;
        this.mInputData = inputData;
        this.mTags = tags;
        this.mRunAttemptCount = runAttemptCount;
    }
}
