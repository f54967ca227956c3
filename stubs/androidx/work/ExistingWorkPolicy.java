// Stand-in for androidx.work.ExistingWorkPolicy (WorkManager, served only as an AAR): what a
// unique one-time enqueue does when unfinished work of that name exists.
package androidx.work;

public enum ExistingWorkPolicy {
    /** Cancels the unfinished work of that name and enqueues the new request. */
    REPLACE,
    /** Leaves the unfinished work of that name alone and drops the new request. */
    KEEP
}
