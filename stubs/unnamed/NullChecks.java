// Stand-in for dagger's null checks (dagger.internal.Preconditions) and for kotlinx.serialization's
// empty serializer array (EMPTY_SERIALIZER_ARRAY), as the generated code of the sources names them.
package unnamed;

import dagger.internal.Preconditions;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class NullChecks {
    public static final KSerializer[] EMPTY_SERIALIZERS = PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;

    private NullChecks() {
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static <T> T checkNotNullReturn(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
