package com.amazon.ods.kindleconnect.handlers

import com.amazon.tarazed.registry.component.AppEventHandlerProvider
import com.amazon.tarazed.signaling.TarazedEventHandler

/**
 * Hands the library the app's own handlers of agent events (input, screen reader, reboot).
 */
class AppEventHandlerProvider1P(private val appEventHandlers: List<TarazedEventHandler<*>>) : AppEventHandlerProvider {
    override fun getAppEventHandlers() = appEventHandlers
}
