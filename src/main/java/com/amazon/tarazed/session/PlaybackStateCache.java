/*
 * Keeps a playback state string and, when it reads "inactive", falls back to an entry looked up by
 * session id through the generic Cache, whose element type is PlaybackCached. The serializer given
 * to the constructor goes straight to Cache. PlaybackCached.$serializer converts one entry to and
 * from a structure with a single required "state" string. resolveState writes any cached value
 * back into the public state field, so later calls see it without another lookup.
 */
package com.amazon.tarazed.session;

import android.content.Context;

import com.amazon.tarazed.Cache;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public class PlaybackStateCache extends Cache<PlaybackStateCache.PlaybackCached> {
    /**
     * Starts as null. Because it is public, callers can set it, and resolveState may overwrite it.
     */
    public String state;

    static {
        new Companion();
    }

    public PlaybackStateCache(
            Context context,
            TarazedSessionLogger logger,
            TarazedMetricsHelper metricsHelper,
            KSerializer serializer,
            String fileName) {
        super(context, logger, metricsHelper, serializer, fileName);
    }

    /**
     * Consults the cache only when the field equals "inactive". For example, with state "inactive"
     * and a cached entry holding "paused", the field becomes "paused" and is returned. With a null
     * result from getCached, or with any state other than "inactive" (including null), the field
     * is returned as is.
     */
    public final String resolveState(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        if (Intrinsics.areEqual(state, "inactive")) {
            PlaybackCached playbackCached = getCached(sessionId);
            String cachedState = playbackCached != null ? playbackCached.state : null;
            if (cachedState != null) {
                state = cachedState;
            }
        }
        return state;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Cache entry whose equality, hash code and text form depend only on the state string.
     */
    public static final class PlaybackCached {
        public static final Companion Companion = new Companion();
        public final String state;

        public PlaybackCached(String state) {
            Intrinsics.checkNotNullParameter(state, "state");
            this.state = state;
        }

        /**
         * Used by deserialize with the bits of the fields it found. Decoding input without "state"
         * gives seen 0, so throwMissingFieldException throws before the null state is stored.
         */
        public PlaybackCached(int seen, String state) {
            // bit 0 marks the "state" field as present in the decoded input
            if (1 != (seen & 1)) {
                PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.descriptor);
            }
            this.state = state;
        }

        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PlaybackCached)) {
                return false;
            } else {
                PlaybackCached cached = (PlaybackCached) other;
                if (!Intrinsics.areEqual(this.state, cached.state)) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        public final int hashCode() {
            return this.state.hashCode();
        }

        public final String toString() {
            return "PlaybackCached(state=" + this.state + ")";
        }

        public static final class $serializer implements GeneratedSerializer {
            public static final $serializer INSTANCE = new $serializer();
            public static final PluginGeneratedSerialDescriptor descriptor;

            static {
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.amazon.tarazed.session.PlaybackStateCache.PlaybackCached", INSTANCE, 1);
                // The false flag marks "state" as required, and the seen check in the decoding
                // constructor enforces it.
                serialDescriptor.addElement("state", false);
                descriptor = serialDescriptor;
            }

            @Override
            public final KSerializer[] childSerializers() {
                return new KSerializer[]{StringSerializer.INSTANCE};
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
            public final PlaybackCached deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
                boolean decoding = true;
                int seen = 0;
                String state = null;

                while (decoding) {
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        decoding = false;
                    } else if (index != 0) {
                        throw new UnknownFieldException(index);
                    } else {
                        state = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                        seen = 1;
                    }
                }

                compositeDecoder.endStructure(serialDescriptor);
                return new PlaybackCached(seen, state);
            }

            @Override
            public final void serialize(Encoder encoder, Object value) {
                PlaybackCached cached = (PlaybackCached) value;
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(cached, "value");
                SerialDescriptor serialDescriptor = getDescriptor();
                CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
                compositeEncoder.encodeStringElement(serialDescriptor, 0, cached.state);
                compositeEncoder.endStructure(serialDescriptor);
            }

            private $serializer() {
            }
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }
}
