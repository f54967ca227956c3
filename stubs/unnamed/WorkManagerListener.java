// Stand-in for androidx.work.impl.utils.PruneWorkRunnable (WorkManager internals, served only as an
// AAR) under the name the sources give it: run on WorkManager's task thread, it prunes finished
// work from WorkManager's database. The in-memory WorkManagerImpl stand-in drops each unit of work
// when it finishes, so there is nothing left for it to prune; it only says so in the log.
package unnamed;

import android.util.Log;

import androidx.work.impl.WorkManagerImpl;

public final class WorkManagerListener implements Runnable {
    public final WorkManagerImpl workManager;

    public WorkManagerListener(WorkManagerImpl workManager) {
        this.workManager = workManager;
    }

    @Override
    public void run() {
        Log.d("WM-PruneWork", "Finished work is already pruned");
    }
}
