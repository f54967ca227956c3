// Stand-in for androidx.work.Worker (WorkManager, served only as an AAR): WorkManagerImpl creates
// the enqueued subclass with its WorkerParameters and calls doWork() on its executor.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    private final Context mAppContext;
    public final WorkerParameters mWorkerParams;

    public Worker(Context context, WorkerParameters workerParams) {
        this.mAppContext = context;
        this.mWorkerParams = workerParams;
    }

    /** Runs the work; the result says whether it succeeded, failed for good or is to be retried. */
    public abstract Result doWork();

    public final Context getApplicationContext() {
        return mAppContext;
    }

    /** How many times this request has run before (0 on its first run). */
    public final int getRunAttemptCount() {
        return mWorkerParams.mRunAttemptCount;
    }
}
