// Stand-in for androidx.work.WorkRequest (WorkManager, served only as an AAR): an id, the work's
// settings and its tags, made by a WorkRequest.Builder.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    public final UUID id = UUID.randomUUID();
    public final WorkSpec workSpec;
    public final Set<String> tags;

    protected WorkRequest(Builder builder) {
        this.workSpec = builder.workSpec;
        this.tags = builder.tags;
    }

    /** Stand-in for androidx.work.WorkRequest.Builder. */
    public abstract static class Builder {
        public final WorkSpec workSpec;
        public final Set<String> tags = new LinkedHashSet<>();

        protected Builder(Class<? extends Worker> workerClass) {
            this.workSpec = new WorkSpec(workerClass.getName());
            // Like the library, a request is always tagged with its worker's class name.
            tags.add(workerClass.getName());
        }

        public final Builder setInitialDelay(long duration, TimeUnit unit) {
            workSpec.initialDelay = unit.toMillis(duration);
            return this;
        }

        /** Retries back off by the policy from the library's default delay of 30 s. */
        public final Builder setBackoffCriteria(BackoffPolicy policy, TimeUnit unit) {
            workSpec.backoffPolicy = policy;
            workSpec.backoffDelayDuration = WorkSpec.DEFAULT_BACKOFF_DELAY_MILLIS;
            return this;
        }

        public abstract WorkRequest build();
    }
}
