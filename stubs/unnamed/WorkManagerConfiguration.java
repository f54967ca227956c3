// Stand-in for androidx.work.Configuration (WorkManager, served only as an AAR); unset executors
// get the library's defaults.
package unnamed;

import androidx.work.WorkerFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WorkManagerConfiguration {
    public final int loggingLevel;
    public final Executor executor;
    public final Executor taskExecutor;
    /** Null: workers are made through their (Context, WorkerParameters) constructor. */
    public final WorkerFactory workerFactory;

    public WorkManagerConfiguration(WorkManagerConfigBuilder builder) {
        this.loggingLevel = builder.loggingLevel;
        this.executor = builder.executor != null ? builder.executor
                : Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
        this.taskExecutor = builder.taskExecutor != null ? builder.taskExecutor : Executors.newSingleThreadExecutor();
        this.workerFactory = builder.workerFactory;
    }
}
