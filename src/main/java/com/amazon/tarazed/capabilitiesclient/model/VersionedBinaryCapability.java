/*
 * Represents one on/off capability tagged with a version string, the type
 * MaydayScreenShareCapabilities uses for seven of its elements. enabled is a required element.
 * version is optional and defaults to "1.0": the one-argument constructor, the deserializing
 * constructor and the encoder all use that literal. A default-version value is therefore omitted
 * on output and restored on input. deserialize records presence in a two-bit mask, and the mask
 * constructor enforces that enabled was present.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class VersionedBinaryCapability {
    public final boolean enabled;
    /**
     * Element 1; the two-argument public constructor null-checks it.
     */
    public final String version;

    static {
        new Companion(0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<Object> {
        public static final $serializer instance = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            // Order matches the descriptor: enabled as a boolean, then version as a string.
            return new KSerializer[]{BooleanSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNull(decoder, "decoder");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeDecoder elements = decoder.beginStructure(desc);
            int decodeElementIndex = 1;
            int index = 0;
            // Starts false, but it is only used when bit 1 is set; otherwise the constructor
            // throws first.
            boolean enabled = false;
            String version = null;
            while (decodeElementIndex != 0) {
                int elementIndex = elements.decodeElementIndex(desc);
                if (elementIndex == -1) {
                    decodeElementIndex = 0;
                } else if (elementIndex == 0) {
                    enabled = elements.decodeBooleanElement(desc, 0);
                    // Mask bits: 1 for enabled, 2 for version.
                    index |= 1;
                } else if (elementIndex == 1) {
                    version = elements.decodeStringElement(desc, 1);
                    index |= 2;
                } else {
                    throw new UnknownFieldException(elementIndex);
                }
            }
            elements.endStructure(desc);
            // The arguments follow the constructor's order (version, mask, enabled), not the
            // element order.
            return new VersionedBinaryCapability(version, index, enabled);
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
            VersionedBinaryCapability versionedBinaryCapability = (VersionedBinaryCapability) value;
            Intrinsics.checkNotNull(encoder, "encoder");
            Intrinsics.checkNotNull(versionedBinaryCapability, "value");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeBooleanElement(desc, 0, versionedBinaryCapability.enabled);
            // version is dropped only when it equals "1.0" and the format does not request
            // defaults. For example, new VersionedBinaryCapability(true) encodes just enabled.
            // Decoding that output yields version "1.0" again, so the round trip keeps the values
            // equal.
            if (output.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(versionedBinaryCapability.version, "1.0")) {
                output.encodeStringElement(desc, 1, versionedBinaryCapability.version);
            }
            output.endStructure(desc);
        }

        static {
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.capabilitiesclient.model.VersionedBinaryCapability", instance, 2);
            desc.addElement("enabled", false);
            // true marks version optional, which allows input that carries only enabled.
            desc.addElement("version", true);
            descriptor = desc;
        }

        private $serializer() {
        }
    }

    public VersionedBinaryCapability(String version, boolean enabled) {
        Intrinsics.checkNotNull(version, "version");
        this.enabled = enabled;
        this.version = version;
    }

    @Override
    public String toString() {
        return "VersionedBinaryCapability(enabled=" + this.enabled + ", version=" + this.version + ')';
    }

    /**
     * Shorthand for the default version. MaydayScreenShareCapabilities builds its warm-session
     * default with this, passing false.
     */
    public VersionedBinaryCapability(boolean enabled) {
        this("1.0", enabled);
    }

    /**
     * Deserializing constructor: bit 1 must be set. seen = 1 gives version "1.0", seen = 3 keeps
     * the decoded version, and seen = 2 (version without enabled) throws MissingFieldException.
     */
    public VersionedBinaryCapability(String version, int seen, boolean enabled) {
        if (1 == (seen & 1)) {
            this.enabled = enabled;
            if ((seen & 2) == 0) {
                this.version = "1.0";
            } else {
                this.version = version;
            }
        } else {
            $serializer.instance.getClass();
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.descriptor);
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VersionedBinaryCapability)) {
            return false;
        }
        VersionedBinaryCapability versionedBinaryCapability = (VersionedBinaryCapability) obj;
        if (this.enabled != versionedBinaryCapability.enabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.version, versionedBinaryCapability.version)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. Boolean.hashCode gives 1231 for true and 1237 for
        // false, so an enabled value at "1.0" hashes to 1231 * 31 plus the hash of "1.0".
        return this.version.hashCode() + (Boolean.hashCode(this.enabled) * 31);
    }
}
