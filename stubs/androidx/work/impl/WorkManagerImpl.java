// Stand-in for androidx.work.impl.WorkManagerImpl (WorkManager, served only as an AAR): keeps the
// process's unique work in memory, starts each request when its delay is over (timed by the main
// looper) and its constraints are met, creates its Worker with WorkerParameters and runs doWork()
// on the configured executor; retries back off, periodic work comes round again.
package androidx.work.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker.Result;
import androidx.work.ListenableWorker.Result.Failure;
import androidx.work.ListenableWorker.Result.Retry;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkManagerImpl extends WorkManager {
    private static final String TAG = "WM-WorkManagerImpl";
    /** How often work waiting for its constraints looks at them again. */
    static final long CONSTRAINT_RECHECK_MILLIS = 30_000L;

    private static WorkManagerImpl sInstance;

    private final Context mContext;
    private final Configuration mConfiguration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Unfinished work by unique name. */
    private final Map<String, Work> mUniqueWork = new HashMap<>();

    WorkManagerImpl(Context context, Configuration configuration) {
        this.mContext = context;
        this.mConfiguration = configuration;
    }

    /**
     * The application's WorkManager, set up on first use with the configuration that the
     * application provides, or the default one.
     */
    public static synchronized WorkManagerImpl getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            Configuration configuration = app instanceof Configuration.Provider
                    ? ((Configuration.Provider) app).getWorkManagerConfiguration()
                    : new Configuration(new Configuration.Builder());
            sInstance = new WorkManagerImpl(app, configuration);
        }
        return sInstance;
    }

    public TaskExecutor getWorkTaskExecutor() {
        return mConfiguration.taskExecutor::execute;
    }

    @Override
    public void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, WorkRequest request) {
        enqueue(uniqueWorkName, policy == ExistingWorkPolicy.KEEP, request);
    }

    @Override
    public void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                          PeriodicWorkRequest request) {
        enqueue(uniqueWorkName, policy == ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** The requests still unfinished under a unique name (the library's getWorkInfosForUniqueWork). */
    public synchronized List<WorkRequest> getWorkInfosForUniqueWork(String uniqueWorkName) {
        List<WorkRequest> requests = new ArrayList<>();
        Work work = mUniqueWork.get(uniqueWorkName);
        if (work != null) {
            requests.add(work.request);
        }
        return requests;
    }

    private synchronized void enqueue(String uniqueWorkName, boolean keep, WorkRequest request) {
        Work existing = mUniqueWork.get(uniqueWorkName);
        if (existing != null) {
            if (keep) {
                log(Log.DEBUG, "Keeping unfinished work " + uniqueWorkName + " (" + existing.request.id + ")");
                return;
            }
            cancel(existing);
        }
        Work work = new Work(uniqueWorkName, request);
        mUniqueWork.put(uniqueWorkName, work);
        log(Log.INFO, "Enqueued " + uniqueWorkName + ": " + request.workSpec.workerClassName + " (" + request.id
                + "), initial delay " + request.workSpec.initialDelay + " ms");
        schedule(work, request.workSpec.initialDelay);
    }

    private void cancel(Work work) {
        work.cancelled = true;
        mHandler.removeCallbacksAndMessages(work);
        mUniqueWork.remove(work.uniqueWorkName);
        log(Log.INFO, "Cancelled " + work.uniqueWorkName + " (" + work.request.id + ")");
    }

    private void schedule(Work work, long delayMillis) {
        mHandler.postAtTime(() -> startIfReady(work), work, SystemClock.uptimeMillis() + delayMillis);
    }

    /** On the main thread, once the work's time has come. */
    private synchronized void startIfReady(Work work) {
        if (work.cancelled) {
            return;
        }
        if (!work.request.workSpec.constraints.areMet(mContext)) {
            log(Log.DEBUG, "Constraints not met for " + work.uniqueWorkName + ", waiting");
            schedule(work, CONSTRAINT_RECHECK_MILLIS);
            return;
        }
        mConfiguration.executor.execute(() -> run(work));
    }

    /** On the executor: creates the worker and runs it. */
    private void run(Work work) {
        WorkSpec spec = work.request.workSpec;
        Result result;
        try {
            WorkerParameters parameters =
                    new WorkerParameters(work.request.id, spec.input, work.request.tags, work.runAttemptCount);
            Worker worker = null;
            if (mConfiguration.workerFactory != null) {
                worker = mConfiguration.workerFactory.createWorker(mContext, spec.workerClassName, parameters);
            }
            if (worker == null) {
                worker = Class.forName(spec.workerClassName).asSubclass(Worker.class)
                        .getConstructor(Context.class, WorkerParameters.class).newInstance(mContext, parameters);
            }
            result = worker.doWork();
        } catch (Throwable t) {
            // The library reports a worker that throws, or can't be made, as failed.
            log(Log.ERROR, "Work " + work.uniqueWorkName + " failed: " + t);
            result = new Failure();
        }
        finish(work, result);
    }

    private synchronized void finish(Work work, Result result) {
        if (work.cancelled) {
            return;
        }
        WorkSpec spec = work.request.workSpec;
        log(Log.INFO, "Worker result " + result.getClass().getSimpleName() + " for " + work.uniqueWorkName);
        if (result instanceof Retry) {
            work.runAttemptCount++;
            schedule(work, backoffDelay(spec, work.runAttemptCount));
        } else if (spec.intervalDuration > 0) {
            work.runAttemptCount = 0;
            schedule(work, spec.intervalDuration);
        } else {
            mUniqueWork.remove(work.uniqueWorkName);
        }
    }

    /** The delay before the given retry (BackoffPolicy.EXPONENTIAL): the backoff delay doubled for each retry before it, at most 5 h. */
    static long backoffDelay(WorkSpec spec, int runAttemptCount) {
        return Math.min(spec.backoffDelayDuration << Math.min(runAttemptCount - 1, 20), WorkSpec.MAX_BACKOFF_MILLIS);
    }

    private void log(int priority, String message) {
        if (priority >= mConfiguration.loggingLevel) {
            Log.println(priority, TAG, message);
        }
    }

    private static final class Work {
        final String uniqueWorkName;
        final WorkRequest request;
        int runAttemptCount;
        boolean cancelled;

        Work(String uniqueWorkName, WorkRequest request) {
            this.uniqueWorkName = uniqueWorkName;
            this.request = request;
        }
    }
}
