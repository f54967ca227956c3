/*
 * Wraps the capabilitySetId string returned after a publish and converts it to and from serialized
 * form. The nested $serializer declares a single required element. deserialize reads it, notes its
 * presence in a one-bit mask, and passes both to the mask-checking constructor, which throws when
 * the id is missing. Equality and hashing depend only on capabilitySetId.
 * DeviceCapabilitiesServicePublishResponse nests this type as its success element.
 */
package com.amazon.tarazed.capabilitiesclient.model;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import unnamed.StringUtils;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class SuccessMessage {
    public final String capabilitySetId;

    static {
        new Companion(0);
    }

    public static final class $serializer implements GeneratedSerializer<Object> {
        public static final $serializer instance = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNull(decoder, "decoder");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeDecoder elements = decoder.beginStructure(desc);
            String capabilitySetId = null;
            // Loop flag, cleared when decodeElementIndex returns -1, the end of the structure.
            boolean decodeElementIndex = true;
            int index = 0;
            while (decodeElementIndex) {
                int elementIndex = elements.decodeElementIndex(desc);
                if (elementIndex == -1) {
                    decodeElementIndex = false;
                } else if (elementIndex == 0) {
                    capabilitySetId = elements.decodeStringElement(desc, 0);
                    // Assigned rather than OR-ed because there is only one element; a repeated key
                    // just overwrites capabilitySetId.
                    index = 1;
                } else {
                    // Any index other than 0 is outside the one-element descriptor.
                    throw new UnknownFieldException(elementIndex);
                }
            }
            elements.endStructure(desc);
            return new SuccessMessage(index, capabilitySetId);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            SuccessMessage successMessage = (SuccessMessage) value;
            Intrinsics.checkNotNull(encoder, "encoder");
            Intrinsics.checkNotNull(successMessage, "value");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // Always written, since the element has no default.
            output.encodeStringElement(desc, 0, successMessage.capabilitySetId);
            output.endStructure(desc);
        }

        static {
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.capabilitiesclient.model.SuccessMessage", instance, 1);
            // false makes the element required, so a reply without capabilitySetId cannot be
            // decoded.
            desc.addElement("capabilitySetId", false);
            descriptor = desc;
        }

        private $serializer() {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    public SuccessMessage(String capabilitySetId) {
        this.capabilitySetId = capabilitySetId;
    }

    @Override
    public String toString() {
        return StringUtils.appendAndToString(new StringBuilder("SuccessMessage(capabilitySetId="), this.capabilitySetId, ")");
    }

    /**
     * Deserializing constructor: seen must have bit 1. seen = 1 keeps the decoded id, while seen =
     * 0 reaches throwMissingFieldException with required mask 1.
     */
    public SuccessMessage(int seen, String capabilitySetId) {
        if (1 == (seen & 1)) {
            this.capabilitySetId = capabilitySetId;
            return;
        }
        $serializer.instance.getClass();
        PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.descriptor);
        throw null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only to another SuccessMessage with the same capabilitySetId. Intrinsics.areEqual
        // also treats two null ids as equal.
        return (obj instanceof SuccessMessage) && Intrinsics.areEqual(this.capabilitySetId, ((SuccessMessage) obj).capabilitySetId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field as equals, and
        // DeviceCapabilitiesServicePublishResponse.hashCode reuses this value.
        return this.capabilitySetId.hashCode();
    }
}
