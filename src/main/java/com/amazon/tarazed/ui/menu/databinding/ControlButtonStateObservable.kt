package com.amazon.tarazed.ui.menu.databinding

import androidx.databinding.ObservableField
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedNotificationEvent.MEDIA_CONNECTED
import com.amazon.tarazed.notifier.TarazedNotificationEvent.MEDIA_CONNECTING
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_CUSTOMER

/**
 * What the bar's playback button shows: a spinner until media connects, pause while sharing, play
 * while paused.
 */
class ControlButtonStateObservable : ObservableField<ControlButtonState>(ControlButtonState.SPINNER) {
    val notificationHandler: (TarazedNotificationEvent) -> Unit = {
        when (it) {
            MEDIA_CONNECTING -> set(ControlButtonState.SPINNER)
            MEDIA_CONNECTED, SESSION_RESUME_AGENT, SESSION_RESUME_CUSTOMER -> set(ControlButtonState.PAUSE)
            SESSION_PAUSE_AGENT, SESSION_PAUSE_CUSTOMER, SESSION_AUTO_PAUSE_CUSTOMER -> set(ControlButtonState.PLAY)
            else -> {
                // Not handled
            }
        }
    }
}
