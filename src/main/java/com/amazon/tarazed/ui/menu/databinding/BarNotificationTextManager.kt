package com.amazon.tarazed.ui.menu.databinding

import android.content.Context
import androidx.databinding.ObservableField
import com.amazon.tarazed.R
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_AGENT

/**
 * Manages displaying bar notifications based on session state changes.
 *
 * @param context Context used to resolve the notification strings
 * @param playbackStateObservable Session [PlaybackState]
 * @param notificationText Text mapped to notification bar view
 */
internal class BarNotificationTextManager(
    private val context: Context,
    private val playbackStateObservable: ObservableField<PlaybackState?>,
    private val notificationText: ObservableField<String?>
) {
    /**
     * Sets text only for the two pause events and only when playback is already "paused"; a pause
     * event arriving before the state changes leaves the previous text in place.
     */
    val notificationHandler: (TarazedNotificationEvent) -> Unit = {
        when (it) {
            SESSION_PAUSE_AGENT -> {
                // PlaybackState is compared to a plain string here, so the "paused" value must
                // match exactly.
                if (this.playbackStateObservable.get() == "paused") {
                    this.notificationText.set(context.getString(AGENT_PAUSED))
                }
            }
            // An automatic customer pause gets the screen-sharing message rather than the agent
            // message.
            SESSION_AUTO_PAUSE_CUSTOMER -> {
                if (this.playbackStateObservable.get() == "paused") {
                    this.notificationText.set(context.getString(SCREEN_SHARE_PAUSED))
                }
            }
            else -> {
                // Not handled
            }
        }
    }

    companion object {
        internal val SCREEN_SHARE_PAUSED = R.string.screen_sharing_paused
        internal val AGENT_PAUSED = R.string.message_agent_paused
    }
}
