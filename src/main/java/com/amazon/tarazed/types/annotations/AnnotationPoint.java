/*
 * A point of an annotation: x and y, normalized to the shared screen (0..1) as the agent sends
 * them, or in screen pixels once toScreenPoint has converted them. Serialized as {"x":..,"y":..},
 * both required.
 */
package com.amazon.tarazed.types.annotations;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationPoint {
    public final float x;
    public final float y;

    public AnnotationPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // seenFields is the bitmask of decoded fields; both x and y are required
    public AnnotationPoint(int seenFields, float x, float y) {
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.descriptor);
            throw null;
        }
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnnotationPoint)) {
            return false;
        }
        AnnotationPoint other = (AnnotationPoint) obj;
        return Float.compare(this.x, other.x) == 0 && Float.compare(this.y, other.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.y) + (Float.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "AnnotationPoint(x=" + this.x + ", y=" + this.y + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        public static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.types.annotations.AnnotationPoint", $serializer, 2);
            desc.addElement("x", false);
            desc.addElement("y", false);
            descriptor = desc;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{FloatSerializer.INSTANCE, FloatSerializer.INSTANCE};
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
            AnnotationPoint point = (AnnotationPoint) obj;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(point, "value");
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            composite.encodeFloatElement(descriptor, 0, point.x);
            composite.encodeFloatElement(descriptor, 1, point.y);
            composite.endStructure(descriptor);
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            int seenFields = 0;
            float x = 0f;
            float y = 0f;
            while (true) {
                int index = composite.decodeElementIndex(descriptor);
                if (index == -1) {
                    break;
                } else if (index == 0) {
                    x = composite.decodeFloatElement(descriptor, 0);
                    seenFields |= 1;
                } else if (index == 1) {
                    y = composite.decodeFloatElement(descriptor, 1);
                    seenFields |= 2;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(descriptor);
            return new AnnotationPoint(seenFields, x, y);
        }
    }
}
