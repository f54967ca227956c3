// Stand-in for androidx.work.BackoffPolicy (WorkManager, served only as an AAR): the delay before
// the n-th retry is the backoff delay times 2^(n-1).
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL
}
