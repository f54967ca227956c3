package com.amazon.tarazed.signaling.events;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The payload of an event that carries no data ({}).
 */
public final class EmptySerializable {
    public static final Companion Companion = new Companion(0);

    @Override
    public final boolean equals(Object other) {
        return other instanceof EmptySerializable;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptySerializable()";
    }

    /**
     * The serializer of this class, as the serialization plugin gives it to Kotlin callers.
     */
    public static KSerializer<EmptySerializable> serializer() {
        return $serializer.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<EmptySerializable> {
        public static final $serializer INSTANCE = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor =
                new PluginGeneratedSerialDescriptor("com.amazon.tarazed.signaling.events.EmptySerializable", INSTANCE, 0);

        private $serializer() {
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final EmptySerializable deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            CompositeDecoder structure = decoder.beginStructure(descriptor);
            int index = structure.decodeElementIndex(descriptor);
            if (index != CompositeDecoder.DECODE_DONE) {
                throw new UnknownFieldException(index);
            }
            structure.endStructure(descriptor);
            return new EmptySerializable();
        }

        @Override
        public final void serialize(Encoder encoder, EmptySerializable value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            encoder.beginStructure(descriptor).endStructure(descriptor);
        }
    }
}
