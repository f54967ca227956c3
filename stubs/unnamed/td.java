// Stand-in for dagger's null check of provided values (dagger.internal.Preconditions.checkNotNull)
// under a short name.
package unnamed;

import dagger.internal.Preconditions;

public final class td {
    private td() {
    }

    public static <T> T f(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
