// Stand-in for androidx.work.ExistingPeriodicWorkPolicy (WorkManager, served only as an AAR).
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    /** Cancels the unfinished work of that name and enqueues the new request. */
    REPLACE,
    /** Leaves the unfinished work of that name alone and drops the new request. */
    KEEP
}
