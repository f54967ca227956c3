// Stand-in for kotlinx.serialization's CompositeDecoder with the read* names of the capabilities
// models; each member hands on to the matching decode* member.
package unnamed;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;

public final class StructureReader {
    private final CompositeDecoder input;

    public StructureReader(CompositeDecoder input) {
        this.input = input;
    }

    public int nextElementIndex(SerialDescriptor descriptor) {
        return input.decodeElementIndex(descriptor);
    }

    public boolean readBooleanElement(SerialDescriptor descriptor, int index) {
        return input.decodeBooleanElement(descriptor, index);
    }

    public String readStringElement(SerialDescriptor descriptor, int index) {
        return input.decodeStringElement(descriptor, index);
    }

    public <T> T readSerializableElement(SerialDescriptor descriptor, int index, DeserializationStrategy<? extends T> serializer, T previous) {
        return input.decodeSerializableElement(descriptor, index, serializer, previous);
    }

    public void endStructure(SerialDescriptor descriptor) {
        input.endStructure(descriptor);
    }
}
