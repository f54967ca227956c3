package com.amazon.tarazed.ui.menu.databinding

import androidx.databinding.ObservableBoolean
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedNotificationEvent.MEDIA_CONNECTED

/**
 * Triggers media connected action on media connected notification.
 *
 * @param mediaConnectedObservable the mediaConnected observable to flip to true
 */
internal class MediaConnectedManager(
    mediaConnectedObservable: ObservableBoolean
) {
    /**
     * Only MEDIA_CONNECTED has an effect, and it only ever sets true; nothing here resets the
     * flag.
     */
    val notificationHandler: (TarazedNotificationEvent) -> Unit = {
        when (it) {
            MEDIA_CONNECTED -> {
                mediaConnectedObservable.set(true)
            }
            else -> {
                // Not handled
            }
        }
    }
}
