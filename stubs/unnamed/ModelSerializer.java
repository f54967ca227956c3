// Stand-in for kotlinx.serialization's GeneratedSerializer as the capabilities models write it: their
// serialize/deserialize take ValueWriter/ValueReader, which wrap kotlinx's Encoder/Decoder.
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;

public interface ModelSerializer extends GeneratedSerializer<Object> {
    KSerializer[] typeParameterSerializers();

    void serialize(ValueWriter encoder, Object value);

    Object deserialize(ValueReader decoder);

    @Override
    default KSerializer<?>[] typeParametersSerializers() {
        return typeParameterSerializers();
    }

    @Override
    default void serialize(Encoder encoder, Object value) {
        serialize(new ValueWriter(encoder), value);
    }

    @Override
    default Object deserialize(Decoder decoder) {
        return deserialize(new ValueReader(decoder));
    }
}
