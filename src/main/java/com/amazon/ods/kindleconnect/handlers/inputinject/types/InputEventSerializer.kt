package com.amazon.ods.kindleconnect.handlers.inputinject.types

import java.util.NoSuchElementException
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * `DeserializationStrategy` that allows grabbing
 * the input type from the JSON and using that
 * to set the appropriate subclass of `InputEvent`.
 */
object InputEventSerializer : DeserializationStrategy<InputEvent> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("InputEventSerializer")

    override fun deserialize(decoder: Decoder): InputEvent {
        // Reading the raw tree needs `decodeJsonElement`, which only a `JsonDecoder` offers, so
        // any other format is rejected up front.
        if (decoder !is JsonDecoder) {
            throw SerializationException("This serializer only supports JSON")
        }
        // A non-object root (array or primitive) makes `jsonObject` throw before the type is read.
        val jsonTree: JsonObject = decoder.decodeJsonElement().jsonObject
        val inputType: String? = try {
            // A missing "inputType" key yields null and falls through to the unknown-type error
            // below; a JSON null value yields its content "null", which also ends there.
            jsonTree["inputType"]?.jsonPrimitive?.content
        } catch (e: NoSuchElementException) {
            throw SerializationException("Expected JSON element was missing", e)
        }
        // The type names match exactly and are case-sensitive; any other value, including null,
        // throws.
        val selectedDeserializer = when (inputType) {
            "touch" -> TouchInputEvent.serializer()
            "key" -> KeyInputEvent.serializer()
            else -> throw SerializationException("Unknown input type: $inputType")
        } as DeserializationStrategy<InputEvent>
        // The same tree is decoded again with the chosen subclass serializer, and fields that
        // subclass does not declare, such as "inputType" itself unless declared, are ignored
        // instead of failing.
        return Json { ignoreUnknownKeys = true }.decodeFromJsonElement(selectedDeserializer, jsonTree)
    }
}
