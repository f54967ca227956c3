package com.amazon.ods.kindleconnect.handlers.inputinject.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * An input that the agent's browser asks the device to inject; "inputType" picks the kind
 * (see InputEventSerializer).
 */
sealed class InputEvent

/**
 * A touch at (x, y), given as fractions of the screen's width and height; action is "down",
 * "move" or "up".
 */
data class TouchInputEvent(val action: String, val x: Float, val y: Float) : InputEvent() {
    companion object {
        fun serializer(): KSerializer<TouchInputEvent> = JsonObjectSerializer("TouchInputEvent") {
            TouchInputEvent(
                field(it, "action").jsonPrimitive.content,
                field(it, "x").jsonPrimitive.float,
                field(it, "y").jsonPrimitive.float,
            )
        }
    }
}

/**
 * A press of the key with the Android key code keyCode.
 */
data class KeyInputEvent(val keyCode: Int) : InputEvent() {
    companion object {
        fun serializer(): KSerializer<KeyInputEvent> = JsonObjectSerializer("KeyInputEvent") {
            KeyInputEvent(field(it, "keyCode").jsonPrimitive.int)
        }
    }
}

private fun field(json: JsonObject, name: String) =
    json[name] ?: throw SerializationException("Field '$name' is required")

/**
 * Reads an input event from its JSON object; input events are only received, never sent.
 */
private class JsonObjectSerializer<T>(name: String, private val read: (JsonObject) -> T) : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(name)

    override fun deserialize(decoder: Decoder): T {
        if (decoder !is JsonDecoder) {
            throw SerializationException("This serializer only supports JSON")
        }
        return read(decoder.decodeJsonElement().jsonObject)
    }

    override fun serialize(encoder: Encoder, value: T) {
        throw SerializationException("Input events are not sent")
    }
}
