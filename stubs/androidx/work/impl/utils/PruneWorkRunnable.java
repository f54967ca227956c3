// Stand-in for androidx.work.impl.utils.PruneWorkRunnable (WorkManager internals, served only as an
// AAR): run on WorkManager's task thread, it prunes finished work from WorkManager's database. The
// in-memory WorkManagerImpl stand-in drops each unit of work when it finishes, so there is nothing
// left for it to prune; it only says so in the log.
package androidx.work.impl.utils;

import android.util.Log;

import androidx.work.impl.WorkManagerImpl;

public final class PruneWorkRunnable implements Runnable {
    public final WorkManagerImpl workManager;

    public PruneWorkRunnable(WorkManagerImpl workManager) {
        this.workManager = workManager;
    }

    @Override
    public void run() {
        Log.d("WM-PruneWork", "Finished work is already pruned");
    }
}
