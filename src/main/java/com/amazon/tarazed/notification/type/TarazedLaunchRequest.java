/*
 * Holds the launch parameters that a notification carries and converts them to and from
 * kotlinx.serialization's structured form. The nested serializer writes five elements at fixed
 * indices 0 to 4. On read it loops over whatever indices the decoder reports and sets one bit per
 * index in a mask. It then hands that mask to the six-argument constructor, which rejects input
 * lacking any of the first three elements and fills in defaults for the last two. Writing leaves
 * out requestType and warmSession when they hold those defaults, unless the encoder asks for
 * defaults.
 */
package com.amazon.tarazed.notification.type;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import unnamed.StringUtils;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Represents the parameters received from the notification for launching Tarazed.
 *
 * @param sessionEndpoint endpoint to connect to
 * @param sessionId session ID
 * @param requestType Tarazed request type
 * @param warmSession whether request is warm
 */
public final class TarazedLaunchRequest {
    /**
     * Shared Companion instance; the companion keeps no state.
     */
    public static final Companion Companion = new Companion(0);

    // Bits of seenFields mark which properties were decoded; the first three are required.
    public TarazedLaunchRequest(int seenFields,
                                long notificationTime,
                                String sessionEndpoint,
                                String sessionId,
                                String requestType,
                                boolean warmSession) {
        // Mask 7 covers bits 0 to 2 (notificationTime, sessionEndpoint, sessionId). For example,
        // seenFields 27 (binary 11011) gives 27 & 7 = 3, so sessionId is missing and decoding
        // fails before any field is set.
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, $serializer.descriptor);
        }
        this.notificationTime = notificationTime;
        this.sessionEndpoint = sessionEndpoint;
        this.sessionId = sessionId;
        // Bit 8 is element index 3. If it is absent, requestType takes "CSA_VIEW", the same value
        // serialize compares against when it decides to omit the element, so an omitted value
        // comes back unchanged.
        if ((seenFields & 8) == 0) {
            this.requestType = "CSA_VIEW";
        } else {
            this.requestType = requestType;
        }
        // Bit 0x10 (16) is element index 4; an absent warmSession becomes false, matching the
        // value serialize leaves out.
        if ((seenFields & 0x10) == 0) {
            this.warmSession = false;
        } else {
            this.warmSession = warmSession;
        }
    }

    public final long notificationTime;

    public final String sessionEndpoint;

    public final String sessionId;

    public final String requestType;

    public final boolean warmSession;

    /**
     * Serializer for encoding and decoding {@link TarazedLaunchRequest}.
     */
    public static final class $serializer implements GeneratedSerializer {
        /**
         * Declared before descriptor so it is already non-null when the static initializer passes
         * it to the descriptor constructor on the next line.
         */
        public static final $serializer INSTANCE = new TarazedLaunchRequest.$serializer();

        /**
         * The count 5 must match the number of addElement calls below. Each element's position in
         * those calls is the index that serialize, deserialize and childSerializers use.
         */
        public static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.notification.type.TarazedLaunchRequest", INSTANCE, 5);

        static {
            descriptor.addElement("notificationTime", false);
            descriptor.addElement("sessionEndpoint", false);
            descriptor.addElement("sessionId", false);
            // The true flag marks this element as optional, so input may omit it without the
            // decoder treating it as missing.
            descriptor.addElement("requestType", true);
            descriptor.addElement("warmSession", true);
        }

        private $serializer() {}

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(obj, "value");

            TarazedLaunchRequest value = (TarazedLaunchRequest) obj;
            SerialDescriptor desc = descriptor;
            // Every element write must fall between beginStructure and the endStructure call at
            // the end.
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeLongElement(desc, 0, value.notificationTime);
            output.encodeStringElement(desc, 1, value.sessionEndpoint);
            output.encodeStringElement(desc, 2, value.sessionId);

            // The element is written if the encoder is set to encode defaults, or if the value
            // differs from "CSA_VIEW". With defaults off, "CSA_VIEW" is skipped and the
            // constructor's default restores it on read.
            if (output.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(value.requestType, "CSA_VIEW")) {
                output.encodeStringElement(desc, 3, value.requestType);
            }
            // Likewise, a false warmSession is written only when the encoder asks for defaults.
            if (output.shouldEncodeElementDefault(desc, 4) || value.warmSession) {
                output.encodeBooleanElement(desc, 4, value.warmSession);
            }

            output.endStructure(desc);
        }

        @Override
        public Object deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            // These placeholders stay in place for absent elements. Required ones are checked
            // through the flag mask in the constructor, not by testing for null or zero here.
            long notificationTime = 0;
            String sessionEndpoint = null;
            String sessionId = null;
            String requestType = null;
            boolean warmSession = false;
            int flag = 0;
            int idx;
            boolean more = true;
            while (more) {
                // Elements may arrive in any order; -1 ends the structure. A repeated index
                // overwrites the earlier value, and its bit is simply set again.
                idx = input.decodeElementIndex(desc);
                switch (idx) {
                    case -1:
                        more = false;
                        break;
                    case 0:
                        notificationTime = input.decodeLongElement(desc, 0);
                        flag |= 1;
                        break;
                    case 1:
                        sessionEndpoint = input.decodeStringElement(desc, 1);
                        flag |= 2;
                        break;
                    case 2:
                        sessionId = input.decodeStringElement(desc, 2);
                        flag |= 4;
                        break;
                    case 3:
                        requestType = input.decodeStringElement(desc, 3);
                        flag |= 8;
                        break;
                    case 4:
                        warmSession = input.decodeBooleanElement(desc, 4);
                        flag |= 16;
                        break;
                    default:
                        // Any index outside 0 to 4 stops decoding with an error instead of being
                        // skipped.
                        throw new UnknownFieldException(idx);
                }
            }
            input.endStructure(desc);

            // For input holding only indices 0, 1 and 2, flag is 7, so the constructor accepts it
            // and applies both defaults.
            return new TarazedLaunchRequest(flag, notificationTime, sessionEndpoint, sessionId, requestType, warmSession);
        }

        @Override
        public KSerializer[] childSerializers() {
            // The array order must match the descriptor's element indices: long, three strings,
            // boolean.
            return new KSerializer[]{
                    LongSerializer.INSTANCE,
                    StringSerializer.INSTANCE,
                    StringSerializer.INSTANCE,
                    StringSerializer.INSTANCE,
                    BooleanSerializer.INSTANCE
            };
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    @Override
    public int hashCode() {
        // Feeds the same five fields that equals compares, in declaration order, so two objects
        // that compare equal also hash alike.
        int result = Long.hashCode(notificationTime) * 31;
        result = StringUtils.combineHash(sessionEndpoint, result, 31);
        result = StringUtils.combineHash(sessionId, result, 31);
        result = StringUtils.combineHash(requestType, result, 31);
        return Boolean.hashCode(warmSession) + result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof TarazedLaunchRequest)) {
            return false;
        }

        TarazedLaunchRequest request = (TarazedLaunchRequest)obj;

        // Compares fields in declaration order and returns at the first difference;
        // Intrinsics.areEqual treats two nulls as equal.
        if(notificationTime != request.notificationTime) {
            return false;
        } else if(!Intrinsics.areEqual(sessionEndpoint, request.sessionEndpoint)) {
            return false;
        } else if(!Intrinsics.areEqual(sessionId, request.sessionId)) {
            return false;
        } else if(!Intrinsics.areEqual(requestType, request.requestType)) {
            return false;
        } else if(warmSession != request.warmSession) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "TarazedLaunchRequest(notificationTime=" + notificationTime +
                ", sessionEndpoint=" + sessionEndpoint +
                ", sessionId=" + sessionId +
                ", requestType=" + requestType +
                ", warmSession=" + warmSession + ")";
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The int argument is ignored; this constructor lets the static field build the instance
         * through the private constructor.
         */
        public Companion(int unused) {
            this();
        }
    }
}
