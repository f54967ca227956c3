/*
 * Models a registration response that carries one registered flag, and serializes it with
 * kotlinx.serialization through the nested $serializer. The flag is optional in the descriptor and
 * defaults to false. deserialize sets bit 1 only when the element is present, and the mask
 * constructor falls back to false when it is absent. serialize leaves the flag out when it is
 * false, unless the format asks for defaults to be encoded.
 */
package com.amazon.tarazed.notification.client.model;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;

public final class RegisterDeviceResponse {
    public boolean registered;
    public static final Companion Companion = new Companion(0);

    /**
     * Example: input with no registered element gives seen 0, so registered is false; input with
     * registered set to true gives seen 1, and true is kept.
     */
    public RegisterDeviceResponse(int seen, boolean registered) {
        if ((seen & 1) == 0) {
            this.registered = false;
        } else {
            this.registered = registered;
        }
    }

    /**
     * Leaves registered at false, the same default that the mask constructor uses for a missing
     * element.
     */
    public RegisterDeviceResponse() {
    }

    /**
     * The serializer of this class, as the serialization plugin gives it to Kotlin callers.
     */
    public static KSerializer<RegisterDeviceResponse> serializer() {
        return $serializer.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;
        public static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
            boolean registered = false;
            int seen = 0;

            int reading = 1;
            while (reading != 0) {
                int index = beginStructure.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = 0;
                        break;
                    case 0:
                        registered = beginStructure.decodeBooleanElement(descriptor, 0);
                        // There is only one element, so a plain assignment of 1 records it.
                        seen = 1;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }

            beginStructure.endStructure(descriptor);
            return new RegisterDeviceResponse(seen, registered);
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            RegisterDeviceResponse self = (RegisterDeviceResponse) value;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(self, "value");
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
            // A false flag equals the default, so it is written only when the format asks to
            // encode defaults; a true flag is always written. Decoding an omitted flag gives false
            // again, so the value survives a round trip.
            if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || self.registered) {
                beginStructure.encodeBooleanElement(descriptor, 0, self.registered);
            }

            beginStructure.endStructure(descriptor);
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{BooleanSerializer.INSTANCE};
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.notification.client.model.RegisterDeviceResponse", instance, 1);
            // Passing true marks registered as optional, which is why deserialize accepts input
            // without it.
            serialDescriptor.addElement("registered", true);
            descriptor = serialDescriptor;
        }
    }
}
