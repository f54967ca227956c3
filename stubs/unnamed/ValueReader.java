// Stand-in for kotlinx.serialization's Decoder as the capabilities models name it; hands on to it.
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public final class ValueReader {
    private final Decoder decoder;

    public ValueReader(Decoder decoder) {
        this.decoder = decoder;
    }

    public StructureReader beginStructure(SerialDescriptor descriptor) {
        return new StructureReader(decoder.beginStructure(descriptor));
    }
}
