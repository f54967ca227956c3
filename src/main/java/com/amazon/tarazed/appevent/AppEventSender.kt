package com.amazon.tarazed.appevent

import android.util.Log
import com.amazon.tarazed.signaling.TarazedIoTManager
import com.amazon.tarazed.signaling.events.TarazedEvent
import kotlinx.serialization.json.Json

/**
 * Sends the app's events to the agent's browser over the session's signaling connection, which
 * the session sets in [iotManager] while it is connected; without one the event is dropped.
 */
object AppEventSender {
    private const val TAG = "AppEventSender"

    @Volatile
    @JvmStatic
    var iotManager: TarazedIoTManager? = null

    @JvmStatic
    fun <T> send(appEvent: TarazedAppEvent<T>) {
        val manager = iotManager
        if (manager == null) {
            Log.w(TAG, "No signaling connection, dropping $appEvent")
            return
        }
        val body = Json.encodeToString(TarazedEvent.`$serializer`(appEvent.serializer()), appEvent.event())
        TarazedIoTManager.sendMessage(manager, body)
    }

    fun <T> sendAppEvent(appEvent: TarazedAppEvent<T>) = send(appEvent)
}
