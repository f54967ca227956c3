// Stand-in for androidx.work.Configuration.Builder (WorkManager, served only as an AAR).
package unnamed;

import android.util.Log;

import androidx.work.WorkerFactory;

import java.util.concurrent.Executor;

public final class WorkManagerConfigBuilder {
    public int loggingLevel = Log.INFO;
    /** Runs the workers. */
    public Executor executor;
    /** Runs WorkManager's own tasks. */
    public Executor taskExecutor;
    public WorkerFactory workerFactory;
}
