// Stand-in for androidx.work.ListenableWorker.Result.Retry (WorkManager, served only as an AAR);
// also what the sources call WorkRetry: the work runs again after its backoff delay.
package unnamed;

public final class Retry extends Result {
}
