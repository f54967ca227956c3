package unnamed;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.amazon.ods.kindleconnect.application.TarazedApplication;

/**
 * The application's WorkerFactory. The library's workers take their dependencies from the
 * components themselves, so none needs a special construction: returning null lets WorkManager
 * build each worker through its (Context, WorkerParameters) constructor.
 */
public final class WorkerFactoryProvider extends WorkerFactory {
    public final TarazedApplication application;
    public final int kind;

    public WorkerFactoryProvider(TarazedApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public Worker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        return null;
    }
}
