// Stand-in for androidx.work.OneTimeWorkRequest.Builder (WorkManager, served only as an AAR); also
// what the sources call OneTimeWorkRequestBuilder and OneTimeWorkBuilder.
package unnamed;

import androidx.work.Worker;

public final class OneTimeRequestBuilder extends RequestBuilder {
    public OneTimeRequestBuilder(Class<? extends Worker> workerClass) {
        super(workerClass);
    }

    @Override
    public final OneTimeRequest build() {
        return new OneTimeRequest(this);
    }
}
