/*
 * Holds one SDP answer string, plus a serializer that writes and reads it as a structure with a
 * single required element, "sdp". While decoding, the serializer records which elements arrived in
 * a bitmask and passes that mask to the constructor. The constructor rejects the object when the
 * sdp bit is missing. equals, hashCode and toString depend on sdp alone.
 */
package com.amazon.tarazed.webrtc.signals;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import unnamed.StringUtils;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class Answer {
    public static final Companion Companion = new Companion(0);
    public final String sdp;

    /**
     * Bit 0 of seen marks that sdp was decoded. For example, seen 0 gives 0 & 1 = 0, which fails
     * the check and raises the missing-field exception, while seen 1 passes.
     */
    public Answer(int seen, String sdp) {
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.descriptor);
            throw null;
        }
        this.sdp = sdp;
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndToString(new StringBuilder("Answer(sdp="), sdp, ")");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Answer)) {
            return false;
        }
        Answer answer = (Answer) o;
        if (!Intrinsics.areEqual(sdp, answer.sdp)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Kept consistent with equals, since both use only sdp.
        return sdp.hashCode();
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The descriptor lists one element, so index 0 is the only valid index in serialize
            // and deserialize; false marks sdp as not optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.webrtc.signals.Answer", INSTANCE, 1);
            serialDescriptor.addElement("sdp", false);
            descriptor = serialDescriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            Answer answer = (Answer) value;
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, answer.sdp);
            output.endStructure(descriptor);
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String sdp = null;
            boolean reading = true;
            int seen = 0;
            // Reads element indexes until the decoder returns -1, meaning the structure has no
            // more elements; any index other than 0 throws UnknownFieldException.
            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        throw new UnknownFieldException(index);
                    }
                    sdp = input.decodeStringElement(descriptor, 0);
                    // Assigning 1 instead of OR-ing is enough because sdp owns the only bit; if
                    // sdp appears twice, the later value overwrites the earlier one.
                    seen = 1;
                    continue;
                }
                reading = false;
            }
            // The structure is closed before the object is built, so a missing-field exception
            // from the constructor comes after the decoder has finished reading.
            input.endStructure(descriptor);
            return new Answer(seen, sdp);
        }

        @Override
        public final KSerializer[] childSerializers() {
            // A single string serializer, matching the descriptor's only element.
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {}
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int marker) {
            this();
        }
    }
}
