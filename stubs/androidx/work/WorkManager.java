// Stand-in for androidx.work.WorkManager (WorkManager, served only as an AAR): what the sources
// enqueue their work with. androidx.work.impl.WorkManagerImpl does the work.
package androidx.work;

public abstract class WorkManager {
    /** Enqueues one-time work under a unique name; the policy says what happens to unfinished work of that name. */
    public abstract void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, WorkRequest request);

    /** Enqueues periodic work under a unique name; the policy says what happens to unfinished work of that name. */
    public abstract void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                                   PeriodicWorkRequest request);
}
