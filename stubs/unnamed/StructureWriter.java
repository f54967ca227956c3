// Stand-in for kotlinx.serialization's CompositeEncoder with the write* names of the capabilities
// models; each member hands on to the matching encode* member.
package unnamed;

import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;

public final class StructureWriter {
    private final CompositeEncoder output;

    public StructureWriter(CompositeEncoder output) {
        this.output = output;
    }

    public void writeBooleanElement(SerialDescriptor descriptor, int index, boolean value) {
        output.encodeBooleanElement(descriptor, index, value);
    }

    public void writeStringElement(SerialDescriptor descriptor, int index, String value) {
        output.encodeStringElement(descriptor, index, value);
    }

    public <T> void writeSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy<? super T> serializer, T value) {
        output.encodeSerializableElement(descriptor, index, serializer, value);
    }

    public boolean shouldWriteDefaults(SerialDescriptor descriptor, int index) {
        return output.shouldEncodeElementDefault(descriptor, index);
    }

    public void endStructure(SerialDescriptor descriptor) {
        output.endStructure(descriptor);
    }
}
