// Stand-in for androidx.work.ListenableWorker.Result.Failure (WorkManager, served only as an AAR);
// also what the sources call WorkFailure: the work ends and is not retried.
package unnamed;

public final class Failure extends Result {
}
