// Stand-in for androidx.work.ListenableWorker.Result (WorkManager, served only as an AAR); also
// what the sources call WorkResult. Failure and Retry are the other two outcomes.
package unnamed;

public abstract class Result {
    public static Result success() {
        return new Success();
    }

    public static final class Success extends Result {
    }
}
