// Stand-in for androidx.work.WorkRequest (WorkManager, served only as an AAR): an id, the work's
// settings and its tags, made by a RequestBuilder.
package unnamed;

import androidx.work.impl.model.WorkSpec;

import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest {
    public final UUID id = UUID.randomUUID();
    public final WorkSpec workSpec;
    public final Set<String> tags;

    protected WorkRequest(RequestBuilder builder) {
        this.workSpec = builder.workSpec;
        this.tags = builder.tags;
    }
}
