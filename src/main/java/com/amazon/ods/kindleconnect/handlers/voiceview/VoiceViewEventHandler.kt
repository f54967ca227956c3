package com.amazon.ods.kindleconnect.handlers.voiceview

import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.signaling.TarazedEventHandler
import com.amazon.tarazed.signaling.events.TarazedEvent
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive

/**
 * Handles the agent's request to turn the screen reader on or off ({"enabled": true|false}).
 */
class VoiceViewEventHandler(
    private val voiceViewManager: VoiceViewManager,
    private val logger: TarazedSessionLogger,
) : TarazedEventHandler<JsonObject> {
    override val eventNames = listOf("voiceView")
    override val serializer = JsonObject.serializer()

    override fun onEvent(event: TarazedEvent<JsonObject>) {
        val enabled = event.payload?.get("enabled")?.jsonPrimitive?.boolean
        if (enabled == null) {
            logger.logWarning(TAG, "Screen reader request without a state")
            return
        }
        logger.logInfo(TAG, "Received screen reader request enabled=$enabled from browser")
        voiceViewManager.coroutineScope.launch {
            voiceViewManager.requestStateChange(enabled)
        }
    }

    companion object {
        private const val TAG = "VoiceViewEventHandler"
    }
}
