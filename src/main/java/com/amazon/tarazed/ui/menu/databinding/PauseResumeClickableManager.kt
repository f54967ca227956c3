package com.amazon.tarazed.ui.menu.databinding

import androidx.databinding.ObservableBoolean
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedNotificationEvent.MEDIA_CONNECTED
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_END
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sets the pause/resume button clickable state to false when a notification is received, then to
 * true after its cooldown time has ended.
 *
 * @param clickableState The clickable state of the pause/resume icon
 * @param coroutineScope The coroutine scope for launching the button press cooldown
 * @param dispatchers The coroutine dispatcher provider
 */
internal class PauseResumeClickableManager(
    private val clickableState: ObservableBoolean,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) {
    /**
     * Events fall into three groups: connecting enables the button, user pause or resume events
     * disable it for a cooldown, and session end, suspension or an agent pause disable it with no
     * timer.
     */
    val notificationHandler: (TarazedNotificationEvent) -> Unit = {
        when (it) {
            MEDIA_CONNECTED -> {
                clickableState.set(true)
            }
            SESSION_RESUME_CUSTOMER,
            SESSION_PAUSE_CUSTOMER,
            SESSION_RESUME_AGENT,
            SESSION_AUTO_PAUSE_CUSTOMER -> {
                clickableState.set(false)
                // Each event launches its own timer and none is cancelled, so rapid events let an
                // earlier timer re-enable the button before the latest 2500 ms cooldown ends; a
                // SESSION_END within the cooldown is also overwritten to true.
                coroutineScope.launch(dispatchers.main()) {
                    delay(PAUSE_RESUME_CLICKABLE_COOLDOWN)
                    clickableState.set(true)
                }
            }
            // No timer is started here; only a later MEDIA_CONNECTED or a cooldown event makes the
            // button clickable again.
            SESSION_END, SESSION_SUSPENDED, SESSION_PAUSE_AGENT -> {
                clickableState.set(false)
            }
            else -> {
                // Not handled
            }
        }
    }

    companion object {
        // Cooldown in milliseconds before the pause/resume button is clickable again
        private const val PAUSE_RESUME_CLICKABLE_COOLDOWN = 2500L
    }
}
