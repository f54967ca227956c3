/*
 * Describes a request carrying a capabilities string, a schema string and a client version, and
 * maps it to and from serialized form through the nested $serializer. capabilities and schema are
 * required elements. client_version is optional and falls back to "android.1" both in the
 * two-argument constructor and when decoded input lacks it. serialize leaves client_version out
 * when it holds that value, unless the format asks for defaults. deserialize collects the three
 * strings plus a bit mask of which were present and passes them to the mask-checking constructor.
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

public final class DeviceCapabilitiesServiceRequest {
    public final String capabilities;
    /**
     * Serialized under the key client_version at index 2; it is the only element with a default.
     */
    public final String clientVersion;
    public static final Companion Companion = new Companion(0);
    public final String schema;

    public static final class $serializer implements GeneratedSerializer<Object> {
        public static final $serializer instance = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One string serializer per element, in descriptor order: capabilities, schema,
            // client_version.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNull(decoder, "decoder");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeDecoder elements = decoder.beginStructure(desc);
            String capabilities = null;
            String schema = null;
            String clientVersion = null;
            int decodeElementIndex = 1;
            // Presence mask: 1 for capabilities, 2 for schema, 4 for client_version.
            int index = 0;
            while (decodeElementIndex != 0) {
                int elementIndex = elements.decodeElementIndex(desc);
                // -1 ends decoding. An index past 2 is outside the descriptor and raises
                // UnknownFieldException.
                if (elementIndex == -1) {
                    decodeElementIndex = 0;
                } else if (elementIndex == 0) {
                    capabilities = elements.decodeStringElement(desc, 0);
                    index |= 1;
                } else if (elementIndex == 1) {
                    schema = elements.decodeStringElement(desc, 1);
                    index |= 2;
                } else if (elementIndex == 2) {
                    clientVersion = elements.decodeStringElement(desc, 2);
                    index |= 4;
                } else {
                    throw new UnknownFieldException(elementIndex);
                }
            }
            elements.endStructure(desc);
            // The arguments follow the deserializing constructor's order (capabilities, mask,
            // schema, clientVersion), not the element order.
            return new DeviceCapabilitiesServiceRequest(capabilities, index, schema, clientVersion);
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
            DeviceCapabilitiesServiceRequest deviceCapabilitiesServiceRequest = (DeviceCapabilitiesServiceRequest) value;
            Intrinsics.checkNotNull(encoder, "encoder");
            Intrinsics.checkNotNull(deviceCapabilitiesServiceRequest, "value");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, deviceCapabilitiesServiceRequest.capabilities);
            output.encodeStringElement(desc, 1, deviceCapabilitiesServiceRequest.schema);
            // clientVersion is skipped only when it equals "android.1" and the encoder does not
            // request defaults. For example, a request built with the two-argument constructor
            // encodes just capabilities and schema when the format leaves defaults out.
            if (output.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(deviceCapabilitiesServiceRequest.clientVersion, "android.1")) {
                output.encodeStringElement(desc, 2, deviceCapabilitiesServiceRequest.clientVersion);
            }
            output.endStructure(desc);
        }

        static {
            // 3 is the element count. The serial names below are the keys the format reads and
            // writes, which is why client_version differs from the Java field name.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.capabilitiesclient.model.DeviceCapabilitiesServiceRequest", instance, 3);
            desc.addElement("capabilities", false);
            desc.addElement("schema", false);
            // true marks client_version optional, so decoders accept input without it.
            desc.addElement("client_version", true);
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
     * Sets clientVersion to "android.1", the same literal the encoder compares against and the
     * deserializing constructor falls back to.
     */
    public DeviceCapabilitiesServiceRequest(String capabilities, String schema) {
        this.capabilities = capabilities;
        this.schema = schema;
        this.clientVersion = "android.1";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceCapabilitiesServiceRequest)) {
            return false;
        }
        DeviceCapabilitiesServiceRequest deviceCapabilitiesServiceRequest = (DeviceCapabilitiesServiceRequest) obj;
        if (!Intrinsics.areEqual(this.capabilities, deviceCapabilitiesServiceRequest.capabilities)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.schema, deviceCapabilitiesServiceRequest.schema)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientVersion, deviceCapabilitiesServiceRequest.clientVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal requests produce equal hashes.
        return this.clientVersion.hashCode() + StringUtils.combineHash(this.schema, this.capabilities.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceCapabilitiesServiceRequest(capabilities=");
        sb.append(this.capabilities);
        sb.append(", schema=");
        sb.append(this.schema);
        sb.append(", clientVersion=");
        return StringUtils.appendAndToString(sb, this.clientVersion, ")");
    }

    /**
     * Deserializing constructor. Bits 1 and 2 (mask 3) must both be set: seen = 3 or 7 passes,
     * while seen = 5 (schema missing) gives 5 & 3 = 1 and throws MissingFieldException. Bit 4 then
     * chooses between the decoded clientVersion and the "android.1" default.
     */
    public DeviceCapabilitiesServiceRequest(String capabilities, int seen, String schema, String clientVersion) {
        if (3 != (seen & 3)) {
            $serializer.instance.getClass();
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.descriptor);
            throw null;
        }
        this.capabilities = capabilities;
        this.schema = schema;
        if ((seen & 4) == 0) {
            this.clientVersion = "android.1";
        } else {
            this.clientVersion = clientVersion;
        }
    }
}
