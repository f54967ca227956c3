// Stand-in for androidx.work.WorkManager (served only as an AAR) under the name the sources give
// it; also what they call WorkManagerHandle, WorkManagerHelper, WorkManagerType, WorkScheduler,
// WorkManagerHandler, NotificationHandler and pi. androidx.work.impl.WorkManagerImpl does the work.
package unnamed;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;

public abstract class WorkManager {
    /** Enqueues one-time work under a unique name; the policy says what happens to unfinished work of that name. */
    public abstract void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, WorkRequest request);

    /** Enqueues periodic work under a unique name; the policy says what happens to unfinished work of that name. */
    public abstract void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                                   PeriodicRequest request);
}
