/*
 * Holds the reply to a capabilities publish, a single required success element wrapping a
 * SuccessMessage, and converts it to and from any kotlinx.serialization format. The nested
 * $serializer owns one shared descriptor that names the element "success". serialize writes that
 * element through SuccessMessage's serializer. deserialize reads elements until the decoder
 * reports the end, records which ones it saw in a bit mask, and hands the mask to the int-taking
 * constructor, which rejects input without the element. The Companion exposes the same serializer
 * instance.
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
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class DeviceCapabilitiesServicePublishResponse {
    public static final Companion Companion = new Companion(0);
    /**
     * The only serialized element, at index 0; equals, hashCode and toString all read it.
     */
    public final SuccessMessage success;

    public static final class $serializer implements GeneratedSerializer<Object> {
        /**
         * Stateless singleton shared by every caller. It is declared before the static block so it
         * is already assigned when the descriptor is built with it.
         */
        public static final $serializer instance = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            // The descriptor takes its element descriptors from this array, so the order here must
            // follow the addElement calls below.
            return new KSerializer[]{SuccessMessage.$serializer.instance};
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNull(decoder, "decoder");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeDecoder elements = decoder.beginStructure(desc);
            // Loop flag: it stays 1 until the decoder signals the end of the structure.
            int decodeElementIndex = 1;
            // Presence mask: value 1 means success was read, and the int-taking constructor checks
            // for it.
            int index = 0;
            SuccessMessage message = null;
            while (decodeElementIndex != 0) {
                int elementIndex = elements.decodeElementIndex(desc);
                // -1 is the decoder's end-of-structure code. Any index other than 0 is not part of
                // this type and is rejected.
                if (elementIndex != -1) {
                    if (elementIndex != 0) {
                        throw new UnknownFieldException(elementIndex);
                    }
                    // The earlier value is passed as the previous value, so a repeated key is
                    // decoded against what was already read. The cast is needed because the
                    // serializer is typed to Object.
                    message = (SuccessMessage) elements.decodeSerializableElement(desc, 0, SuccessMessage.$serializer.instance, message);
                    index = 1;
                } else {
                    decodeElementIndex = 0;
                }
            }
            // endStructure must run after the loop so the decoder closes the object before the
            // instance is built.
            elements.endStructure(desc);
            // For input {"success":{...}} the mask is 1 and the constructor accepts it; for {} the
            // mask is 0 and the constructor throws MissingFieldException.
            return new DeviceCapabilitiesServicePublishResponse(index, message);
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
            // The cast comes before the null checks, so a value of another type fails here with
            // ClassCastException.
            DeviceCapabilitiesServicePublishResponse deviceCapabilitiesServicePublishResponse = (DeviceCapabilitiesServicePublishResponse) value;
            Intrinsics.checkNotNull(encoder, "encoder");
            Intrinsics.checkNotNull(deviceCapabilitiesServicePublishResponse, "value");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // success has no default, so it is always written, even by formats that skip default
            // values.
            output.encodeSerializableElement(desc, 0, SuccessMessage.$serializer.instance, deviceCapabilitiesServicePublishResponse.success);
            output.endStructure(desc);
        }

        static {
            // 1 is the element count and must equal the number of addElement calls.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.capabilitiesclient.model.DeviceCapabilitiesServicePublishResponse", instance, 1);
            // false marks the element as required, which matches the mask check in the int-taking
            // constructor.
            desc.addElement("success", false);
            descriptor = desc;
        }

        private $serializer() {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** The serializer, where the serialization library looks it up by the class. */
        public final KSerializer serializer() {
            return $serializer.instance;
        }

        public Companion(int marker) {
            this();
        }
    }

    /**
     * Constructor for callers building a response outside deserialization; it stores the message
     * as given.
     */
    public DeviceCapabilitiesServicePublishResponse(SuccessMessage successMessage) {
        this.success = successMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceCapabilitiesServicePublishResponse)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.success, ((DeviceCapabilitiesServicePublishResponse) obj).success)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the message's capabilitySetId directly. That is the same value
        // SuccessMessage.hashCode returns, so responses with equal success messages hash alike.
        return this.success.capabilitySetId.hashCode();
    }

    @Override
    public String toString() {
        return "DeviceCapabilitiesServicePublishResponse(success=" + this.success + ')';
    }

    /**
     * Deserializing constructor; seen is the mask from deserialize and bit 1 must be set. seen = 1
     * stores the message, while seen = 0 reaches throwMissingFieldException with required mask 1
     * and the descriptor, which lets it name the absent element.
     */
    public DeviceCapabilitiesServicePublishResponse(int seen, SuccessMessage successMessage) {
        if (1 == (seen & 1)) {
            this.success = successMessage;
            return;
        }
        $serializer.instance.getClass();
        PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.descriptor);
        throw null;
    }
}
