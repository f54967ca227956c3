// Stand-in for dagger.internal.MapBuilder (dagger's generated-code helper) under the name the
// generated component uses: an insertion-ordered map that the component fills through .map.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {
    public final Map map = new LinkedHashMap<>();

    /** The kind is the number that the compiled component passes (0). */
    public MapBuilder(int kind) {
    }
}
