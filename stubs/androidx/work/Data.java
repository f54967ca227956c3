// Stand-in for androidx.work.Data (WorkManager, served only as an AAR): a worker's input, a map of
// primitive values, strings and their arrays, at most 10 KB once serialized.
package androidx.work;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Data {
    public static final int MAX_DATA_BYTES = 10 * 1024;

    public final Map<String, Object> values;

    public Data(Map<String, ?> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    /** Throws as the library's Data.Builder.build() does for a value of another type or data over the size limit. */
    public static void validate(Data data) {
        for (Map.Entry<String, Object> entry : data.values.entrySet()) {
            Object value = entry.getValue();
            Class<?> type = value == null ? null : value.getClass().isArray() ? value.getClass().getComponentType() : value.getClass();
            if (type != null && !(type == String.class || type == Boolean.class || type == Integer.class
                    || type == Long.class || type == Float.class || type == Double.class || type == Byte.class
                    || type.isPrimitive())) {
                throw new IllegalArgumentException("Key " + entry.getKey() + " has invalid type " + value.getClass());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new HashMap<>(data.values));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (bytes.size() > MAX_DATA_BYTES) {
            throw new IllegalStateException("Data cannot occupy more than " + MAX_DATA_BYTES + " bytes when serialized");
        }
    }
}
