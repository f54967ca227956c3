package com.amazon.ods.kindleconnect.handlers.voiceview.types

import com.amazon.tarazed.appevent.TarazedAppEvent
import com.amazon.tarazed.signaling.events.TarazedEvent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Tells the browser the screen reader's state: event "voiceViewState", {"enabled": true|false}.
 */
data class VoiceViewAppEvent(val enabled: Boolean) : TarazedAppEvent<JsonObject> {
    override fun serializer() = JsonObject.serializer()

    override fun event() = TarazedEvent(JsonObject(mapOf("enabled" to JsonPrimitive(enabled))), "voiceViewState")
}
