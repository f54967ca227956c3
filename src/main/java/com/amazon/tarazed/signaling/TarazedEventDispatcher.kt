package com.amazon.tarazed.signaling

import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.signaling.events.TarazedEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Hands each signaling message to the handlers registered for its event name (the message's "type").
 */
class TarazedEventDispatcher(
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
) {
    private val handlers = ConcurrentHashMap<String, CopyOnWriteArrayList<TarazedEventHandler<*>>>()

    /** Registers the handler under each of its event names. */
    fun registerHandler(handler: TarazedEventHandler<*>) {
        handler.eventNames.forEach { name ->
            handlers.getOrPut(name) { CopyOnWriteArrayList() }.addIfAbsent(handler)
        }
    }

    fun unregisterHandler(eventName: String, handler: TarazedEventHandler<*>) {
        handlers[eventName]?.remove(handler)
    }

    /**
     * Reads the event name of a received message and gives the message, with its payload read by
     * each handler's serializer, to the handlers of that name. A message that cannot be read, or
     * that no handler takes, is logged and counted.
     */
    fun dispatchEvent(message: String) {
        val type = try {
            json.parseToJsonElement(message).jsonObject["type"]?.jsonPrimitive?.content
        } catch (e: IllegalArgumentException) {
            null
        }
        if (type == null) {
            logger.logWarning(TAG, "Dropping signaling message without an event type")
            metricsHelper.recordCounter(TAG, "MalformedEvent", 1.0)
            return
        }
        val registered = handlers[type]
        if (registered.isNullOrEmpty()) {
            logger.logWarning(TAG, "No handler registered for event: $type")
            metricsHelper.recordCounter(TAG, "UnhandledEvent", 1.0)
            return
        }
        registered.forEach { deliver(it, type, message) }
    }

    private fun <T> deliver(handler: TarazedEventHandler<T>, type: String, message: String) {
        try {
            val event = json.decodeFromString(TarazedEvent.serializer(handler.serializer), message)
            handler.onEvent(event)
        } catch (e: Exception) {
            logger.logErrorWithCause(TAG, "Failed to handle event: $type", e)
            metricsHelper.recordCounter(TAG, "EventHandlingFailed", 1.0)
        }
    }

    companion object {
        private const val TAG = "TarazedEventDispatcher"
        private val json = Json { ignoreUnknownKeys = true }
    }
}
