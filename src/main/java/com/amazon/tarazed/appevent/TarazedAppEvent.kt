package com.amazon.tarazed.appevent

import com.amazon.tarazed.signaling.events.TarazedEvent
import kotlinx.serialization.KSerializer

/**
 * An event of the app for the agent's browser: the event envelope and the serializer of its
 * payload.
 */
interface TarazedAppEvent<T> {
    fun serializer(): KSerializer<T>

    fun event(): TarazedEvent<T>
}
