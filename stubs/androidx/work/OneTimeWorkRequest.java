// Stand-in for androidx.work.OneTimeWorkRequest (WorkManager, served only as an AAR).
package androidx.work;

public final class OneTimeWorkRequest extends WorkRequest {
    OneTimeWorkRequest(Builder builder) {
        super(builder);
    }

    /** Stand-in for androidx.work.OneTimeWorkRequest.Builder. */
    public static final class Builder extends WorkRequest.Builder {
        public Builder(Class<? extends Worker> workerClass) {
            super(workerClass);
        }

        @Override
        public final OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
