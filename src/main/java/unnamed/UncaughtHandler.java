package unnamed;

import android.util.Log;

import com.amazon.ods.kindleconnect.application.TarazedApplication;
import com.amazon.ods.kindleconnect.application.TarazedApplicationKt;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

/**
 * The application's handler for uncaught exceptions, on WorkManager's threads (kind 0) and as the
 * process default (kind 1). A storage failure (an SQLiteException anywhere in the cause chain,
 * such as a corrupt WorkManager database) is logged and counted instead of ending the process;
 * anything else goes on to the handler that was the default before this one.
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final int kind;
    public final TarazedApplication application;
    public final Thread.UncaughtExceptionHandler previous;

    public UncaughtHandler(TarazedApplication application, int kind) {
        this.application = application;
        this.kind = kind;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (!TarazedApplicationKt.hasSQLiteException(throwable)) {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                Log.e("TarazedApplication", "Uncaught exception on " + thread.getName(), throwable);
            }
            return;
        }
        TarazedSessionLogger logger = application.sessionLogger;
        if (logger != null) {
            logger.logErrorWithCause("TarazedApplication", "Storage error on " + thread.getName(), throwable);
        }
        TarazedMetricsHelper metricsHelper = application.metricsHelper;
        if (metricsHelper != null) {
            metricsHelper.countEvent("TarazedApplication", kind == 0 ? "WorkerStorageError" : "UncaughtStorageError", 1.0);
        }
    }
}
