/*
 * Represents an ICE candidate as three fields, sdpMid, sdpMLineIndex and sdp, built either from a
 * WebRTC IceCandidate or by the nested serializer. The serializer writes the fields at indexes 0,
 * 1 and 2. When reading, it sets bits 1, 2 and 4 in a mask as each field arrives. The mask-taking
 * constructor then requires all three bits. equals, hashCode and toString cover all three fields.
 */
package com.amazon.tarazed.webrtc.signals;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import org.webrtc.IceCandidate;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.KSerializer;
import unnamed.StringUtils;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/** The candidate message exchanged between parties during WebRTC signaling. */
public final class Candidate {
    public static final Companion Companion = new Companion(0);
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    /**
     * 7 is 1 | 2 | 4, so all three fields are required. For example, seen 5 (sdpMid and sdp but no
     * index) gives 5 & 7 = 5, not 7, so the missing-field exception is raised; bits above these
     * three are masked off.
     */
    public Candidate(int seen, int sdpMLineIndex, String sdpMid, String sdp) {
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.descriptor);
            throw null;
        }
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }

    @Override
    public final String toString() {
        return StringUtils.appendAndToString(new StringBuilder("Candidate(sdpMid=").append(sdpMid).append(", sdpMLineIndex=").append(sdpMLineIndex)
                .append(", sdp="), sdp, ")");
    }

    /**
     * Copies the three matching fields from the IceCandidate with no presence check; any other
     * IceCandidate fields are not kept.
     */
    public Candidate(IceCandidate iceCandidate) {
        sdpMid = iceCandidate.sdpMid;
        sdpMLineIndex = iceCandidate.sdpMLineIndex;
        sdp = iceCandidate.sdp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Candidate)) {
            return false;
        }
        Candidate candidate = (Candidate) o;
        if (!Intrinsics.areEqual(sdpMid, candidate.sdpMid)) {
            return false;
        }
        if (sdpMLineIndex != candidate.sdpMLineIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(sdp, candidate.sdp)) {
            return false;
        }
        return true;
    }

    public final int getSdpMLineIndex() {
        return sdpMLineIndex;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in order with the usual 31 multiplier. For example, with sdpMid hash
        // a, index 0 and sdp hash b, the result is (a * 31 + 0) * 31 + b.
        int result = sdpMid.hashCode() * 31;
        result = (Integer.hashCode(sdpMLineIndex) + result) * 31;
        return sdp.hashCode() + result;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        public static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The element order here fixes indexes 0, 1 and 2 used in serialize, deserialize and
            // childSerializers; reordering one without the others would pair fields with the wrong
            // serializers.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.webrtc.signals.Candidate", INSTANCE, 3);
            serialDescriptor.addElement("sdpMid", false);
            serialDescriptor.addElement("sdpMLineIndex", false);
            serialDescriptor.addElement("sdp", false);
            descriptor = serialDescriptor;
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public final void serialize(Encoder encoder, Object value) {
            Candidate candidate = (Candidate) value;
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, candidate.sdpMid);
            output.encodeIntElement(descriptor, 1, candidate.sdpMLineIndex);
            output.encodeStringElement(descriptor, 2, candidate.sdp);
            output.endStructure(descriptor);
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            PluginGeneratedSerialDescriptor descriptor = $serializer.descriptor;
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String sdpMid = null;
            boolean reading = true;
            int seen = 0;
            // sdpMLineIndex starts at 0, but the presence mask, not this default, decides whether
            // it was actually read.
            int sdpMLineIndex = 0;
            String sdp = null;
            while (reading) {
                // Each known index reads its own field and ORs in its own bit, so fields may
                // arrive in any order; -1 ends the loop and any index above 2 throws
                // UnknownFieldException.
                int index = input.decodeElementIndex(descriptor);
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                throw new UnknownFieldException(index);
                            }
                            sdp = input.decodeStringElement(descriptor, 2);
                            seen |= 4;
                            continue;
                        }
                        sdpMLineIndex = input.decodeIntElement(descriptor, 1);
                        seen |= 2;
                        continue;
                    }
                    sdpMid = input.decodeStringElement(descriptor, 0);
                    seen |= 1;
                    continue;
                }
                reading = false;
            }
            input.endStructure(descriptor);
            // The constructor takes the int index before sdpMid, which differs from the field
            // order.
            return new Candidate(seen, sdpMLineIndex, sdpMid, sdp);
        }

        @Override
        public final KSerializer[] childSerializers() {
            // Element serializers in descriptor order: string, int, string.
            return new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {}
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int marker) {
            this();
        }
    }
}
