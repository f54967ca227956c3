// Stand-in for androidx.work.impl.utils.taskexecutor.TaskExecutor (WorkManager internals, served
// only as an AAR): runs WorkManager's own tasks on the configured task executor.
package androidx.work.impl.utils.taskexecutor;

public interface TaskExecutor {
    void executeOnTaskThread(Runnable runnable);
}
