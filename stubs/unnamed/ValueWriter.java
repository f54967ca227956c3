// Stand-in for kotlinx.serialization's Encoder as the capabilities models name it; hands on to it.
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Encoder;

public final class ValueWriter {
    private final Encoder encoder;

    public ValueWriter(Encoder encoder) {
        this.encoder = encoder;
    }

    public StructureWriter beginStructure(SerialDescriptor descriptor) {
        return new StructureWriter(encoder.beginStructure(descriptor));
    }
}
