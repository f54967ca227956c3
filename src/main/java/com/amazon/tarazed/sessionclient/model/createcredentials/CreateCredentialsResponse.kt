package com.amazon.tarazed.sessionclient.model.createcredentials

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The session service's answer: the signaling and the log upload credentials of the session. */
data class CreateCredentialsResponse(
    @JvmField val signalingCredentials: SignalingCredentials,
    @JvmField val loggingCredentials: LoggingCredentials,
) {
    private object Serializer : KSerializer<CreateCredentialsResponse> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse") {
                element("signalingCredentials", SignalingCredentials.serializer().descriptor)
                element("loggingCredentials", LoggingCredentials.serializer().descriptor)
            }

        override fun serialize(encoder: Encoder, value: CreateCredentialsResponse) {
            val structure = encoder.beginStructure(descriptor)
            structure.encodeSerializableElement(descriptor, 0, SignalingCredentials.serializer(), value.signalingCredentials)
            structure.encodeSerializableElement(descriptor, 1, LoggingCredentials.serializer(), value.loggingCredentials)
            structure.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): CreateCredentialsResponse {
            val structure = decoder.beginStructure(descriptor)
            var signaling: SignalingCredentials? = null
            var logging: LoggingCredentials? = null
            while (true) {
                when (val index = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> signaling = structure.decodeSerializableElement(descriptor, 0, SignalingCredentials.serializer())
                    1 -> logging = structure.decodeSerializableElement(descriptor, 1, LoggingCredentials.serializer())
                    else -> throw SerializationException("Unexpected index $index")
                }
            }
            structure.endStructure(descriptor)
            return CreateCredentialsResponse(
                signaling ?: throw SerializationException("Field signalingCredentials is required"),
                logging ?: throw SerializationException("Field loggingCredentials is required"),
            )
        }
    }

    companion object {
        @JvmStatic
        fun serializer(): KSerializer<CreateCredentialsResponse> = Serializer
    }
}
