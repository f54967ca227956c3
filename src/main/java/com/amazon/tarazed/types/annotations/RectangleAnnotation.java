/*
 * Defines a rectangle annotation made of two required corner points, p0 and p1, and the serializer
 * that writes and reads it as a two-element structure. The nested serializer builds one shared
 * descriptor in its static block, which both serialize and deserialize use. Deserialization
 * records each field it reads in a bitmask and passes that mask to the constructor, which rejects
 * the object unless both points arrived. Equality and hashing cover both points in the same order.
 */
package com.amazon.tarazed.types.annotations;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class RectangleAnnotation {
    public static final Companion Companion = new Companion(0);

    public final AnnotationPoint p0;

    public final AnnotationPoint p1;

    // seenFields is the bitmask of decoded fields; both p0 and p1 are required
    public RectangleAnnotation(int seenFields, AnnotationPoint p0, AnnotationPoint p1) {
        // Both low bits must be set. For example, if only p0 was decoded then seenFields is 1, 1 & 3
        // is 1, not 3, and the missing-field error is raised with the mask and the descriptor.
        if (3 != (seenFields & 3)) {
            $serializer.INSTANCE.getClass();
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.descriptor);
            throw null;
        }
        this.p0 = p0;
        this.p1 = p1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RectangleAnnotation)) {
            return false;
        }
        RectangleAnnotation rectangleAnnotation = (RectangleAnnotation) obj;
        if (!Intrinsics.areEqual(this.p0, rectangleAnnotation.p0)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.p1, rectangleAnnotation.p1)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as 31 * hash(p0) + hash(p1), over the same two fields that equals
        // compares. For example, point hashes 2 and 5 give 67.
        return this.p1.hashCode() + (this.p0.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "RectangleAnnotation(p0=" + this.p0 + ", p1=" + this.p1 + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        public static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // Built once and shared, so element indices 0 and 1 here must match the indices that
            // serialize writes and deserialize switches on.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.types.annotations.RectangleAnnotation", $serializer, 2);
            desc.addElement("p0", false);
            desc.addElement("p1", false);
            descriptor = desc;
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Both elements are points, so the same point serializer is returned once for each
            // index.
            AnnotationPoint.$serializer $serializer = AnnotationPoint.$serializer.INSTANCE;
            return new KSerializer[]{$serializer, $serializer};
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            RectangleAnnotation rectangleAnnotation = (RectangleAnnotation) obj;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(rectangleAnnotation, "value");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeEncoder composite = encoder.beginStructure(desc);
            // Writes p0 then p1 at indices 0 and 1, the same indices that deserialize maps back to
            // fields.
            composite.encodeSerializableElement(desc, 0, AnnotationPoint.$serializer.INSTANCE, rectangleAnnotation.p0);
            composite.encodeSerializableElement(desc, 1, AnnotationPoint.$serializer.INSTANCE, rectangleAnnotation.p1);
            composite.endStructure(desc);
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeDecoder composite = decoder.beginStructure(desc);
            boolean decoding = true;
            AnnotationPoint p0 = null;
            int seenFields = 0;
            AnnotationPoint p1 = null;
            // Reads elements in whatever order the decoder reports them until it returns -1. An
            // index that arrives twice overwrites the earlier point, and its bit stays set.
            while (decoding) {
                int index = composite.decodeElementIndex(desc);
                if (index == -1) {
                    decoding = false;
                } else if (index == 0) {
                    // The previously decoded value is handed back with the request, and the low
                    // bit marks p0 as present.
                    p0 = composite.decodeSerializableElement(desc, 0, AnnotationPoint.$serializer.INSTANCE, p0);
                    seenFields |= 1;
                } else if (index == 1) {
                    p1 = composite.decodeSerializableElement(desc, 1, AnnotationPoint.$serializer.INSTANCE, p1);
                    seenFields |= 2;
                } else {
                    // Any index other than 0 or 1 is rejected instead of skipped.
                    throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(desc);
            // The constructor checks the mask. For example, input holding only p1 leaves seenFields
            // at 2, so construction fails.
            return new RectangleAnnotation(seenFields, p0, p1);
        }

        private $serializer() {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
