// Stand-in for androidx.work.WorkerFactory (WorkManager, served only as an AAR): creates a worker
// by class name; returning null lets WorkManager call the class's (Context, WorkerParameters)
// constructor itself.
package androidx.work;

import android.content.Context;

public abstract class WorkerFactory {
    public abstract Worker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters);
}
