/*
 * Shows or hides the bar notification from session events, changing the visibility flag only when
 * the current playback state agrees with the event; if that state has not yet changed when the
 * event arrives, the event changes nothing.
 */
package com.amazon.tarazed.ui.menu.databinding

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_CUSTOMER

/**
 * Manages displaying bar notifications based on session state changes.
 *
 * @param playbackStateObservable Session [PlaybackState]
 * @param visible Bar notification visibility is mapped to this observable boolean
 */
internal class BarNotificationVisibilityManager(
    private val playbackStateObservable: ObservableField<PlaybackState?>,
    private val visible: ObservableBoolean
) {
    val notificationHandler: (TarazedNotificationEvent) -> Unit = {
        when (it) {
            // Agent pause and customer auto-pause both show the bar.
            SESSION_PAUSE_AGENT, SESSION_AUTO_PAUSE_CUSTOMER -> {
                if (this.playbackStateObservable.get() == "paused") {
                    this.visible.set(true)
                }
            }
            // Either side resuming hides the bar; other events, including a manual customer pause,
            // leave visibility as it was.
            SESSION_RESUME_AGENT, SESSION_RESUME_CUSTOMER -> {
                if (this.playbackStateObservable.get() == "playing") {
                    this.visible.set(false)
                }
            }
            else -> {
                // Not handled
            }
        }
    }
}
