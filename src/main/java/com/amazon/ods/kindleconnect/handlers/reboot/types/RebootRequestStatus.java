/*
 * Serializable payload recording whether the customer accepted a reboot, sent inside
 * RebootAppEvent under the event name rebootRequestStatus. The nested $serializer, in the shape
 * the kotlinx.serialization plugin generates, describes a structure with one required boolean
 * element, accepted, at index 0. serialize writes that element, while deserialize reads elements
 * until the decoder signals the end and then passes a bitmask of the fields seen to the
 * two-argument constructor, which rejects input missing accepted.
 */
package com.amazon.ods.kindleconnect.handlers.reboot.types;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;

/**
 * Data class to represent RebootRequestStatus.
 */
public final class RebootRequestStatus {
    public static final Companion Companion = new Companion(0);

    public final boolean accepted;

    // Used by the generated serializer; bit 0 of seen marks that "accepted" was read
    public RebootRequestStatus(int seen, boolean accepted) {
        // Example: input containing accepted gives seen 1 and passes; an empty object leaves seen
        // 0, so 1 != (0 & 1) and a missing-field exception naming accepted is thrown.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.descriptor);
            throw null;
        }

        this.accepted = accepted;
    }

    /**
     * Used by RebootAppEvent; no presence check is needed because the value is given directly.
     */
    public RebootRequestStatus(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RebootRequestStatus)) {
            return false;
        }
        RebootRequestStatus other = (RebootRequestStatus) o;
        return accepted == other.accepted;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(accepted);
    }

    @Override
    public final String toString() {
        return "RebootRequestStatus(accepted=" + accepted + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();

        public static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.amazon.ods.kindleconnect.handlers.reboot.types.RebootRequestStatus", INSTANCE, 1);
            // false marks the element as not optional, which is why deserialize treats its absence
            // as an error.
            serialDescriptor.addElement("accepted", false);
            descriptor = serialDescriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            RebootRequestStatus status = (RebootRequestStatus) value;
            PluginGeneratedSerialDescriptor serialDesc = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Index 0 must match the position the element was given by addElement in the
            // descriptor.
            output.encodeBooleanElement(serialDesc, 0, status.accepted);
            output.endStructure(serialDesc);
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            PluginGeneratedSerialDescriptor serialDesc = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean reading = true;
            int seen = 0;
            boolean accepted = false;
            while (reading) {
                // -1 is the decoder's end-of-structure marker; any other index besides 0 is
                // rejected because the descriptor has a single element.
                int index = input.decodeElementIndex(serialDesc);
                if (index != -1) {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    // If the decoder yields index 0 more than once, the last value wins and seen
                    // stays 1.
                    accepted = input.decodeBooleanElement(serialDesc, 0);
                    seen = 1;
                    continue;
                }
                reading = false;
            }
            input.endStructure(serialDesc);
            return new RebootRequestStatus(seen, accepted);
        }

        @Override
        public final KSerializer[] childSerializers() {
            // One serializer per element, in descriptor order: a Boolean for accepted.
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {}
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
