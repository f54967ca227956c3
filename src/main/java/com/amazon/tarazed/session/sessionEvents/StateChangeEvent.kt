package com.amazon.tarazed.session.sessionEvents

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Payload of a "stateChange" event sent to the remote side: what changed ("playback",
 * "permission"), the new state and an optional reason (left out of the JSON when null).
 */
class StateChangeEvent(val type: String, val state: String, val reason: String?) {
    override fun toString() = "StateChangeEvent(type=$type, state=$state, reason=$reason)"

    object `$serializer` : KSerializer<StateChangeEvent> {
        override val descriptor = buildClassSerialDescriptor("com.amazon.tarazed.session.sessionEvents.StateChangeEvent") {
            element<String>("type")
            element<String>("state")
            element<String?>("reason", isOptional = true)
        }

        override fun serialize(encoder: Encoder, value: StateChangeEvent) = encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.type)
            encodeStringElement(descriptor, 1, value.state)
            value.reason?.let { encodeStringElement(descriptor, 2, it) }
        }

        override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
            var type: String? = null
            var state: String? = null
            var reason: String? = null
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> type = decodeStringElement(descriptor, 0)
                    1 -> state = decodeStringElement(descriptor, 1)
                    2 -> reason = decodeStringElement(descriptor, 2)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> error("Unexpected index $index")
                }
            }
            StateChangeEvent(type ?: error("type missing"), state ?: error("state missing"), reason)
        }
    }

    companion object {
        fun serializer(): KSerializer<StateChangeEvent> = `$serializer`
    }
}
