/*
 * Wraps a payload of a caller-chosen type with a type string, and supplies a serializer that must
 * be built with the payload's own serializer. A static descriptor serves the mask-checking
 * constructor, while each serializer instance builds its own descriptor that refers to itself.
 * Both descriptors list the same two required elements, signalType and signalPayload. Decoding
 * collects a presence mask with bits 1 and 2, and the constructor requires both. equals, hashCode
 * and toString go through the payload's own methods.
 */
package com.amazon.tarazed.webrtc.signals;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * A signal carrying a payload of type SignalPayload, so that different
 * kinds of information can be exchanged.
 */
public final class MediaSignal<SignalPayload> {
    public static final Companion Companion = new Companion(0);
    /**
     * This descriptor has no serializer attached and is used only to report missing fields in the
     * mask constructor; it must list the same elements as the one built in $serializer.
     */
    public static final PluginGeneratedSerialDescriptor $cachedDescriptor;
    /**
     * The signalType is a string that identifies the content of the signal.
     */
    public final String signalType;
    /**
     * The payload, defined by SignalPayload.
     */
    public final Object signalPayload;

    static {
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.webrtc.signals.MediaSignal", null, 2);
        serialDescriptor.addElement("signalType", false);
        serialDescriptor.addElement("signalPayload", false);
        $cachedDescriptor = serialDescriptor;
    }

    /**
     * 3 means both bits. For example, seen 1 (type only) gives 1 & 3 = 1 and fails, while seen 3
     * passes.
     */
    public MediaSignal(int seen, String signalType, Object signalPayload) {
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $cachedDescriptor);
            throw null;
        }
        this.signalType = signalType;
        this.signalPayload = signalPayload;
    }

    /**
     * Takes the payload first, the reverse of the other constructor's order, and makes no presence
     * check.
     */
    public MediaSignal(Object signalPayload, String signalType) {
        this.signalType = signalType;
        this.signalPayload = signalPayload;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaSignal)) {
            return false;
        }
        MediaSignal other = (MediaSignal) o;
        if (!Intrinsics.areEqual(signalType, other.signalType)) {
            return false;
        }
        if (!Intrinsics.areEqual(signalPayload, other.signalPayload)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // signalType must be non-null here, while a null payload adds 0. For example, a null
        // payload yields signalType.hashCode() * 31.
        int result = signalType.hashCode() * 31;
        Object payload = this.signalPayload;
        return result + (payload == null ? 0 : payload.hashCode());
    }

    @Override
    public final String toString() {
        return "MediaSignal(signalType=" + signalType + ", signalPayload=" + signalPayload + ")";
    }

    public static final class $serializer<SignalPayload> implements GeneratedSerializer {
        public final PluginGeneratedSerialDescriptor descriptor;
        /**
         * Serializer for the payload type. serialize, deserialize and childSerializers all pass it
         * through, so it must be set by the public constructor before any of them is used.
         */
        public KSerializer typeSerial0;

        /**
         * Builds a per-instance descriptor that names this serializer; the public constructor runs
         * this first and then stores the payload serializer.
         */
        private $serializer() {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.webrtc.signals.MediaSignal", this, 2);
            serialDescriptor.addElement("signalType", false);
            serialDescriptor.addElement("signalPayload", false);
            descriptor = serialDescriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            // Returns the payload serializer as the only type-parameter serializer of this generic
            // serializer.
            return new KSerializer[]{typeSerial0};
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            MediaSignal signal = (MediaSignal) value;
            PluginGeneratedSerialDescriptor descriptor = this.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, signal.signalType);
            // The payload is written through typeSerial0, so its encoding depends entirely on the
            // serializer given at construction.
            output.encodeSerializableElement(descriptor, 1, typeSerial0, signal.signalPayload);
            output.endStructure(descriptor);
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            PluginGeneratedSerialDescriptor descriptor = this.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String signalType = null;
            boolean reading = true;
            Object signalPayload = null;
            int seen = 0;
            while (reading) {
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        // The current signalPayload is passed as the previous value, which the
                        // decoder may use if the element appears more than once.
                        signalPayload = input.decodeSerializableElement(descriptor, 1, typeSerial0, signalPayload);
                        seen |= 2;
                        continue;
                    }
                    signalType = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    continue;
                }
                reading = false;
            }
            input.endStructure(descriptor);
            // The constructor throws unless both bits are set.
            return new MediaSignal<>(seen, signalType, signalPayload);
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer payloadSerializer = this.typeSerial0;
            // Element serializers in descriptor order: string for signalType, then the payload
            // serializer.
            return new KSerializer[]{StringSerializer.INSTANCE, payloadSerializer};
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public $serializer(GeneratedSerializer typeSerial0) {
            this();
            this.typeSerial0 = typeSerial0;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int marker) {
            this();
        }
    }
}
