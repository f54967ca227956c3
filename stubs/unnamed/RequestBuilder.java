// Stand-in for androidx.work.WorkRequest.Builder (WorkManager, served only as an AAR); also what
// the sources call WorkRequestBuilder and WorkBuilder.
package unnamed;

import androidx.work.BackoffPolicy;
import androidx.work.Worker;
import androidx.work.impl.model.WorkSpec;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class RequestBuilder {
    public final WorkSpec workSpec;
    public final Set<String> tags = new LinkedHashSet<>();

    protected RequestBuilder(Class<? extends Worker> workerClass) {
        this.workSpec = new WorkSpec(workerClass.getName());
        // Like the library, a request is always tagged with its worker's class name.
        tags.add(workerClass.getName());
    }

    public final RequestBuilder setInitialDelay(long duration, TimeUnit unit) {
        workSpec.initialDelay = unit.toMillis(duration);
        return this;
    }

    /** Retries back off by the policy from the library's default delay of 30 s. */
    public final RequestBuilder setBackoffCriteria(BackoffPolicy policy, TimeUnit unit) {
        workSpec.backoffPolicy = policy;
        workSpec.backoffDelayDuration = WorkSpec.DEFAULT_BACKOFF_DELAY_MILLIS;
        return this;
    }

    public abstract WorkRequest build();
}
