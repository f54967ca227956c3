// Stand-in for androidx.work.Configuration (WorkManager, served only as an AAR); unset executors
// get the library's defaults.
package androidx.work;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Configuration {
    public final int loggingLevel;
    public final Executor executor;
    public final Executor taskExecutor;
    /** Null: workers are made through their (Context, WorkerParameters) constructor. */
    public final WorkerFactory workerFactory;

    public Configuration(Builder builder) {
        this.loggingLevel = builder.loggingLevel;
        this.executor = builder.executor != null ? builder.executor
                : Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
        this.taskExecutor = builder.taskExecutor != null ? builder.taskExecutor : Executors.newSingleThreadExecutor();
        this.workerFactory = builder.workerFactory;
    }

    /** Stand-in for androidx.work.Configuration.Builder. */
    public static final class Builder {
        public int loggingLevel = Log.INFO;
        /** Runs the workers. */
        public Executor executor;
        /** Runs WorkManager's own tasks. */
        public Executor taskExecutor;
        public WorkerFactory workerFactory;
    }

    /**
     * Stand-in for androidx.work.Configuration.Provider: an Application implementing it sets up
     * WorkManager, which WorkManagerImpl.getInstance initializes on first use with this
     * configuration.
     */
    public interface Provider {
        Configuration getWorkManagerConfiguration();
    }
}
