/*
 * Holds a device's screen-share capability set, seven VersionedBinaryCapability flags plus a
 * software version string, and converts it to and from serialized form through the nested
 * $serializer. The descriptor fixes eight elements. childSerializers, the decode switch, the
 * encode calls and the bits of the presence mask all share that one index order, so they must
 * change together. Elements 0 to 6 are required. WARM_SESSION_SUPPORTED is optional and becomes a
 * disabled capability at version "1.0" when absent. Each capability element is written as a nested
 * structure by VersionedBinaryCapability's serializer.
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

public final class MaydayScreenShareCapabilities {
    /**
     * Fields are declared in a different order from the serial elements; the addElement order, not
     * this one, decides each element's index and mask bit. This field is element 6,
     * cloudwatchUploadEnabled.
     */
    public final VersionedBinaryCapability cloudwatchUploadEnabled;
    /**
     * Element 5, DMPS_MESSAGEV2_ENABLED.
     */
    public final VersionedBinaryCapability dmpsMessageV2Capability;
    /**
     * Element 1, P2P_SHARE.
     */
    public final VersionedBinaryCapability p2pShare;
    /**
     * Element 0, P2P_VIEW.
     */
    public final VersionedBinaryCapability p2pView;
    /**
     * Element 4, SOFTWARE_VERSION. It is the one plain string element and the only argument the
     * public constructor null-checks.
     */
    public final String softwareVersion;
    /**
     * Element 2, S2DM_MESSAGING_ENABLED.
     */
    public final VersionedBinaryCapability s2dmMessagingEnabled;
    /**
     * Element 3, serialized as S2DM_SESSION_LAUNCH.
     */
    public final VersionedBinaryCapability s2dmSession;
    /**
     * Element 7, WARM_SESSION_SUPPORTED, the only optional element.
     */
    public final VersionedBinaryCapability warmSessionSupported;
    public static final Companion Companion = new Companion(0);

    public static final class $serializer implements GeneratedSerializer<Object> {
        public static final $serializer instance = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor;

        @Override
        public final KSerializer[] childSerializers() {
            VersionedBinaryCapability.$serializer capabilitySerializer = VersionedBinaryCapability.$serializer.instance;
            // Position 4 holds the string serializer because SOFTWARE_VERSION is element 4. The
            // other seven positions reuse the single capability serializer instance.
            return new KSerializer[]{capabilitySerializer, capabilitySerializer, capabilitySerializer, capabilitySerializer, StringSerializer.INSTANCE, capabilitySerializer, capabilitySerializer, capabilitySerializer};
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNull(decoder, "decoder");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeDecoder elements = decoder.beginStructure(desc);
            VersionedBinaryCapability p2pView = null;
            int decodeElementIndex = 1;
            VersionedBinaryCapability p2pShare = null;
            String softwareVersion = null;
            // Presence mask: when element i is read, bit value 1 << i is set. Values 1 through 64
            // cover the seven required elements and 128 covers the optional one.
            int index = 0;
            VersionedBinaryCapability s2dmMessagingEnabled = null;
            VersionedBinaryCapability s2dmSession = null;
            VersionedBinaryCapability dmpsMessageV2Capability = null;
            VersionedBinaryCapability cloudwatchUploadEnabled = null;
            VersionedBinaryCapability warmSessionSupported = null;
            while (decodeElementIndex != 0) {
                int elementIndex = elements.decodeElementIndex(desc);
                // Each case stores one element and sets its bit, and -1 from decodeElementIndex
                // ends the loop.
                switch (elementIndex) {
                    case -1:
                        decodeElementIndex = 0;
                        break;
                    case 0:
                        // The earlier value is passed as the previous value, so a repeated key is
                        // decoded against what was already read; the same holds for the other
                        // capability cases.
                        p2pView = (VersionedBinaryCapability) elements.decodeSerializableElement(desc, 0, VersionedBinaryCapability.$serializer.instance, p2pView);
                        index |= 1;
                        break;
                    case 1:
                        p2pShare = (VersionedBinaryCapability) elements.decodeSerializableElement(desc, 1, VersionedBinaryCapability.$serializer.instance, p2pShare);
                        index |= 2;
                        break;
                    case 2:
                        s2dmMessagingEnabled = (VersionedBinaryCapability) elements.decodeSerializableElement(desc, 2, VersionedBinaryCapability.$serializer.instance, s2dmMessagingEnabled);
                        index |= 4;
                        break;
                    case 3:
                        s2dmSession = (VersionedBinaryCapability) elements.decodeSerializableElement(desc, 3, VersionedBinaryCapability.$serializer.instance, s2dmSession);
                        index |= 8;
                        break;
                    case 4:
                        // SOFTWARE_VERSION is read as a primitive string, not as a nested
                        // structure.
                        softwareVersion = elements.decodeStringElement(desc, 4);
                        index |= 16;
                        break;
                    case 5:
                        dmpsMessageV2Capability = (VersionedBinaryCapability) elements.decodeSerializableElement(desc, 5, VersionedBinaryCapability.$serializer.instance, dmpsMessageV2Capability);
                        index |= 32;
                        break;
                    case 6:
                        cloudwatchUploadEnabled = (VersionedBinaryCapability) elements.decodeSerializableElement(desc, 6, VersionedBinaryCapability.$serializer.instance, cloudwatchUploadEnabled);
                        index |= 64;
                        break;
                    case 7:
                        warmSessionSupported = (VersionedBinaryCapability) elements.decodeSerializableElement(desc, 7, VersionedBinaryCapability.$serializer.instance, warmSessionSupported);
                        index |= 128;
                        break;
                    default:
                        // Indices beyond 7 are not in the descriptor and abort decoding.
                        throw new UnknownFieldException(elementIndex);
                }
            }
            elements.endStructure(desc);
            // The mask comes first; the remaining arguments follow serial indices 0 to 7, not the
            // field declaration order.
            return new MaydayScreenShareCapabilities(index, p2pView, p2pShare, s2dmMessagingEnabled, s2dmSession, softwareVersion, dmpsMessageV2Capability, cloudwatchUploadEnabled, warmSessionSupported);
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
            MaydayScreenShareCapabilities maydayScreenShareCapabilities = (MaydayScreenShareCapabilities) value;
            Intrinsics.checkNotNull(encoder, "encoder");
            Intrinsics.checkNotNull(maydayScreenShareCapabilities, "value");
            PluginGeneratedSerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // Fetched once and reused for all seven capability elements.
            VersionedBinaryCapability.$serializer capabilitySerializer = VersionedBinaryCapability.$serializer.instance;
            output.encodeSerializableElement(desc, 0, capabilitySerializer, maydayScreenShareCapabilities.p2pView);
            output.encodeSerializableElement(desc, 1, capabilitySerializer, maydayScreenShareCapabilities.p2pShare);
            output.encodeSerializableElement(desc, 2, capabilitySerializer, maydayScreenShareCapabilities.s2dmMessagingEnabled);
            output.encodeSerializableElement(desc, 3, capabilitySerializer, maydayScreenShareCapabilities.s2dmSession);
            // The string element sits between capability elements, so the encode calls follow
            // descriptor order rather than field order.
            output.encodeStringElement(desc, 4, maydayScreenShareCapabilities.softwareVersion);
            output.encodeSerializableElement(desc, 5, capabilitySerializer, maydayScreenShareCapabilities.dmpsMessageV2Capability);
            output.encodeSerializableElement(desc, 6, capabilitySerializer, maydayScreenShareCapabilities.cloudwatchUploadEnabled);
            // A fresh VersionedBinaryCapability(false) is built on each call and compared by value
            // through its equals. warmSessionSupported is therefore omitted only when it is
            // disabled at version "1.0" and the format does not request defaults. A disabled value
            // at version "2.0" is still written.
            if (output.shouldEncodeElementDefault(desc, 7) || !Intrinsics.areEqual(maydayScreenShareCapabilities.warmSessionSupported, new VersionedBinaryCapability(false))) {
                output.encodeSerializableElement(desc, 7, capabilitySerializer, maydayScreenShareCapabilities.warmSessionSupported);
            }
            output.endStructure(desc);
        }

        static {
            // 8 is the element count and must equal the number of addElement calls below.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.capabilitiesclient.model.MaydayScreenShareCapabilities", instance, 8);
            desc.addElement("P2P_VIEW", false);
            desc.addElement("P2P_SHARE", false);
            desc.addElement("S2DM_MESSAGING_ENABLED", false);
            desc.addElement("S2DM_SESSION_LAUNCH", false);
            desc.addElement("SOFTWARE_VERSION", false);
            desc.addElement("DMPS_MESSAGEV2_ENABLED", false);
            // Unlike the other keys this one is camel case; the literal is what the format reads
            // and writes, independent of the Java field name.
            desc.addElement("cloudwatchUploadEnabled", false);
            // true marks the element optional; the deserializing constructor supplies its default.
            desc.addElement("WARM_SESSION_SUPPORTED", true);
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
     * Public constructor taking every field, including warmSessionSupported; unlike the decoding
     * path, it supplies no default.
     */
    public MaydayScreenShareCapabilities(VersionedBinaryCapability p2pView, VersionedBinaryCapability p2pShare, VersionedBinaryCapability s2dmMessagingEnabled, VersionedBinaryCapability s2dmSession, String softwareVersion, VersionedBinaryCapability dmpsMessageV2Capability, VersionedBinaryCapability cloudwatchUploadEnabled, VersionedBinaryCapability warmSessionSupported) {
        // Only softwareVersion is null-checked; the capability arguments are stored as given.
        Intrinsics.checkNotNull(softwareVersion, "softwareVersion");
        this.p2pView = p2pView;
        this.p2pShare = p2pShare;
        this.s2dmMessagingEnabled = s2dmMessagingEnabled;
        this.s2dmSession = s2dmSession;
        this.softwareVersion = softwareVersion;
        this.dmpsMessageV2Capability = dmpsMessageV2Capability;
        this.cloudwatchUploadEnabled = cloudwatchUploadEnabled;
        this.warmSessionSupported = warmSessionSupported;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MaydayScreenShareCapabilities)) {
            return false;
        }
        MaydayScreenShareCapabilities maydayScreenShareCapabilities = (MaydayScreenShareCapabilities) obj;
        if (!Intrinsics.areEqual(this.p2pView, maydayScreenShareCapabilities.p2pView)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.p2pShare, maydayScreenShareCapabilities.p2pShare)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.s2dmMessagingEnabled, maydayScreenShareCapabilities.s2dmMessagingEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.s2dmSession, maydayScreenShareCapabilities.s2dmSession)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.softwareVersion, maydayScreenShareCapabilities.softwareVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dmpsMessageV2Capability, maydayScreenShareCapabilities.dmpsMessageV2Capability)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cloudwatchUploadEnabled, maydayScreenShareCapabilities.cloudwatchUploadEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.warmSessionSupported, maydayScreenShareCapabilities.warmSessionSupported)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the eight fields in serial order with factor 31, using the same fields as
        // equals so equal objects hash equally. softwareVersion is mixed in through
        // StringUtils.combineHash.
        return this.warmSessionSupported.hashCode() + ((this.cloudwatchUploadEnabled.hashCode() + ((this.dmpsMessageV2Capability.hashCode() + StringUtils.combineHash(this.softwareVersion, (this.s2dmSession.hashCode() + ((this.s2dmMessagingEnabled.hashCode() + ((this.p2pShare.hashCode() + (this.p2pView.hashCode() * 31)) * 31)) * 31)) * 31, 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "MaydayScreenShareCapabilities(p2pView=" + this.p2pView + ", p2pShare=" + this.p2pShare + ", s2dmMessagingEnabled=" + this.s2dmMessagingEnabled + ", s2dmSession=" + this.s2dmSession + ", softwareVersion=" + this.softwareVersion + ", dmpsMessageV2Capability=" + this.dmpsMessageV2Capability + ", cloudwatchUploadEnabled=" + this.cloudwatchUploadEnabled + ", warmSessionSupported=" + this.warmSessionSupported + ')';
    }

    /**
     * Deserializing constructor. 127 covers bit values 1 through 64, the seven required elements.
     * With all of them present seen is 127, or 255 with the warm-session element, and the check
     * passes. If SOFTWARE_VERSION is absent, seen = 111 and 111 & 127 = 111, so
     * throwMissingFieldException reports the gap using the descriptor.
     */
    public MaydayScreenShareCapabilities(int seen, VersionedBinaryCapability p2pView, VersionedBinaryCapability p2pShare, VersionedBinaryCapability s2dmMessagingEnabled, VersionedBinaryCapability s2dmSession, String softwareVersion, VersionedBinaryCapability dmpsMessageV2Capability, VersionedBinaryCapability cloudwatchUploadEnabled, VersionedBinaryCapability warmSessionSupported) {
        if (127 == (seen & 127)) {
            this.p2pView = p2pView;
            this.p2pShare = p2pShare;
            this.s2dmMessagingEnabled = s2dmMessagingEnabled;
            this.s2dmSession = s2dmSession;
            this.softwareVersion = softwareVersion;
            this.dmpsMessageV2Capability = dmpsMessageV2Capability;
            this.cloudwatchUploadEnabled = cloudwatchUploadEnabled;
            // Bit 128 unset means WARM_SESSION_SUPPORTED was absent, so the same default the
            // encoder compares against is stored.
            if ((seen & 128) == 0) {
                this.warmSessionSupported = new VersionedBinaryCapability(false);
                return;
            } else {
                this.warmSessionSupported = warmSessionSupported;
                return;
            }
        } else {
            $serializer.instance.getClass();
            PluginExceptionsKt.throwMissingFieldException(seen, 127, $serializer.descriptor);
            throw null;
        }
    }
}
