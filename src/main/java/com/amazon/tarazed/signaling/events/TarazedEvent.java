package com.amazon.tarazed.signaling.events;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.internal.Intrinsics;

/**
 * A signaling message: its payload and the event name ("type") that picks the handler for it.
 */
public final class TarazedEvent<T> {
    public static final Companion Companion = new Companion(0);
    private static final PluginGeneratedSerialDescriptor $cachedDescriptor;

    public final T payload;
    public final String type;

    public TarazedEvent(T payload, String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.payload = payload;
        this.type = type;
    }

    // Used by the serializer; bit 0 marks "payload", bit 1 "type" as read
    public TarazedEvent(int seen, T payload, String type) {
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $cachedDescriptor);
            throw null;
        }
        this.payload = payload;
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TarazedEvent)) {
            return false;
        }
        TarazedEvent<?> event = (TarazedEvent<?>) other;
        return Intrinsics.areEqual(payload, event.payload) && Intrinsics.areEqual(type, event.type);
    }

    @Override
    public final int hashCode() {
        return (payload == null ? 0 : payload.hashCode()) * 31 + type.hashCode();
    }

    @Override
    public final String toString() {
        return "TarazedEvent(payload=" + payload + ", type=" + type + ")";
    }

    /**
     * The serializer of an event whose payload the given serializer reads and writes, as the
     * serialization plugin gives it to Kotlin callers.
     */
    public static <T0> KSerializer<TarazedEvent<T0>> serializer(KSerializer<T0> typeSerial0) {
        return Companion.serializer(typeSerial0);
    }

    static {
        PluginGeneratedSerialDescriptor serialDescriptor =
                new PluginGeneratedSerialDescriptor("com.amazon.tarazed.signaling.events.TarazedEvent", null, 2);
        serialDescriptor.addElement("payload", false);
        serialDescriptor.addElement("type", false);
        $cachedDescriptor = serialDescriptor;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }

        /** The serializer of an event whose payload the given serializer reads and writes. */
        public final <T0> KSerializer<TarazedEvent<T0>> serializer(KSerializer<T0> typeSerial0) {
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            return new $serializer<>(typeSerial0);
        }
    }

    public static final class $serializer<T> implements GeneratedSerializer<TarazedEvent<T>> {
        private final KSerializer<T> typeSerial0;
        private final PluginGeneratedSerialDescriptor descriptor;

        public $serializer(KSerializer<T> typeSerial0) {
            this.typeSerial0 = typeSerial0;
            PluginGeneratedSerialDescriptor serialDescriptor =
                    new PluginGeneratedSerialDescriptor("com.amazon.tarazed.signaling.events.TarazedEvent", this, 2);
            serialDescriptor.addElement("payload", false);
            serialDescriptor.addElement("type", false);
            this.descriptor = serialDescriptor;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer<?>[] childSerializers() {
            return new KSerializer[] {typeSerial0, StringSerializer.INSTANCE};
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            return new KSerializer[] {typeSerial0};
        }

        @Override
        public final TarazedEvent<T> deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            CompositeDecoder structure = decoder.beginStructure(descriptor);
            T payload = null;
            String type = null;
            int seen = 0;
            while (true) {
                int index = structure.decodeElementIndex(descriptor);
                if (index == CompositeDecoder.DECODE_DONE) {
                    break;
                } else if (index == 0) {
                    payload = structure.decodeSerializableElement(descriptor, 0, typeSerial0, payload);
                    seen |= 1;
                } else if (index == 1) {
                    type = structure.decodeStringElement(descriptor, 1);
                    seen |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            structure.endStructure(descriptor);
            return new TarazedEvent<>(seen, payload, type);
        }

        @Override
        public final void serialize(Encoder encoder, TarazedEvent<T> value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            CompositeEncoder structure = encoder.beginStructure(descriptor);
            structure.encodeSerializableElement(descriptor, 0, typeSerial0, value.payload);
            structure.encodeStringElement(descriptor, 1, value.type);
            structure.endStructure(descriptor);
        }
    }
}
