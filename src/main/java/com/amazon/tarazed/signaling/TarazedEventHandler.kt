package com.amazon.tarazed.signaling

import com.amazon.tarazed.signaling.events.TarazedEvent
import kotlinx.serialization.KSerializer

/**
 * Handles the signaling events whose type is one of [eventNames]; [serializer] reads their payload.
 */
interface TarazedEventHandler<T> {
    val eventNames: List<String>
    val serializer: KSerializer<T>

    fun onEvent(event: TarazedEvent<T>)
}
