package com.amazon.ods.kindleconnect.handlers.inputinject

import com.amazon.ods.kindleconnect.handlers.inputinject.types.InputEvent
import com.amazon.ods.kindleconnect.handlers.inputinject.types.InputEventSerializer
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.signaling.TarazedEventHandler
import com.amazon.tarazed.signaling.events.TarazedEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Handles the agent's "input" events: each touch or key press is injected on the device.
 */
class InputEventHandler(
    private val inputInjector: InputInjector,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
) : TarazedEventHandler<InputEvent> {
    override val eventNames = listOf("input")
    override val serializer: KSerializer<InputEvent> = object : KSerializer<InputEvent> {
        override val descriptor = InputEventSerializer.descriptor

        override fun deserialize(decoder: Decoder) = InputEventSerializer.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: InputEvent) {
            throw SerializationException("Input events are not sent")
        }
    }

    override fun onEvent(event: TarazedEvent<InputEvent>) {
        val input = event.payload
        if (input == null) {
            logger.logWarning(TAG, "Input event without input")
            metricsHelper.recordCounter(TAG, "InputEventEmpty", 1.0)
            return
        }
        metricsHelper.recordCounter(TAG, input.javaClass.simpleName, 1.0)
        inputInjector.inject(input)
    }

    companion object {
        private const val TAG = "InputEventHandler"
    }
}
