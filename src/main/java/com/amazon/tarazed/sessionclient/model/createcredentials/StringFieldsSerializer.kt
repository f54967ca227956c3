package com.amazon.tarazed.sessionclient.model.createcredentials

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer of a model whose fields are all required strings, in the order of [fields].
 */
internal class StringFieldsSerializer<T>(
    serialName: String,
    private val fields: List<String>,
    private val read: (List<String>) -> T,
    private val write: (T) -> List<String>,
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(serialName) {
        fields.forEach { element<String>(it) }
    }

    override fun serialize(encoder: Encoder, value: T) {
        val structure = encoder.beginStructure(descriptor)
        write(value).forEachIndexed { index, field -> structure.encodeStringElement(descriptor, index, field) }
        structure.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): T {
        val structure = decoder.beginStructure(descriptor)
        val values = arrayOfNulls<String>(fields.size)
        while (true) {
            val index = structure.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            values[index] = structure.decodeStringElement(descriptor, index)
        }
        structure.endStructure(descriptor)
        val missing = fields.filterIndexed { index, _ -> values[index] == null }
        if (missing.isNotEmpty()) throw SerializationException("Fields $missing are required for $descriptor")
        return read(values.map { it!! })
    }
}
