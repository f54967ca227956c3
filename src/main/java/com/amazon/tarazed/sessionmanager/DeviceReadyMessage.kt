package com.amazon.tarazed.sessionmanager

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The `device_ready` message a warm session publishes once its signaling connection is up:
 * {"type":"device_ready","warmSessionId":"..."}.
 */
class DeviceReadyMessage(val warmSessionId: String, val type: String = "device_ready") {
    companion object {
        fun serializer(): KSerializer<DeviceReadyMessage> = Serializer
    }

    private object Serializer : KSerializer<DeviceReadyMessage> {
        override val descriptor = buildClassSerialDescriptor("com.amazon.tarazed.sessionmanager.DeviceReadyMessage") {
            element<String>("type")
            element<String>("warmSessionId")
        }

        override fun serialize(encoder: Encoder, value: DeviceReadyMessage) = encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.type)
            encodeStringElement(descriptor, 1, value.warmSessionId)
        }

        override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
            var type = "device_ready"
            var id: String? = null
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> type = decodeStringElement(descriptor, 0)
                    1 -> id = decodeStringElement(descriptor, 1)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> error("Unexpected index $index")
                }
            }
            DeviceReadyMessage(id ?: error("warmSessionId missing"), type)
        }
    }
}
