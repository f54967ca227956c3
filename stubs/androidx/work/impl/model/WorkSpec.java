// Stand-in for androidx.work.impl.model.WorkSpec (WorkManager, served only as an AAR): the
// settings of one work request, filled in by its builder.
package androidx.work.impl.model;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;

public final class WorkSpec {
    /** The library's default backoff delay, 30 s. */
    public static final long DEFAULT_BACKOFF_DELAY_MILLIS = 30_000L;
    /** The library's ceiling for a backoff delay, 5 h. */
    public static final long MAX_BACKOFF_MILLIS = 5 * 60 * 60 * 1000L;

    public final String workerClassName;
    public Data input = new Data(new java.util.HashMap<>());
    public Constraints constraints = Constraints.NONE;
    public long initialDelay;
    /** 0 for one-time work. */
    public long intervalDuration;
    public BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
    public long backoffDelayDuration = DEFAULT_BACKOFF_DELAY_MILLIS;

    public WorkSpec(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}
