// Stand-in for androidx.work.ListenableWorker (WorkManager, served only as an AAR): here only the
// base of Worker and the home of Result, a worker's outcome.
package androidx.work;

public abstract class ListenableWorker {
    /** Success, Failure or Retry. */
    public abstract static class Result {
        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
        }

        /** The work ends and is not retried. */
        public static final class Failure extends Result {
        }

        /** The work runs again after its backoff delay. */
        public static final class Retry extends Result {
        }
    }
}
