package com.amazon.tarazed.ui.menu.databinding

import android.content.Context
import androidx.databinding.ObservableField
import com.amazon.tarazed.R
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedNotificationEvent.MEDIA_CONNECTED
import com.amazon.tarazed.notifier.TarazedNotificationEvent.MEDIA_CONNECTING
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_END
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_PAUSE_CUSTOMER
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_AGENT
import com.amazon.tarazed.notifier.TarazedNotificationEvent.SESSION_RESUME_CUSTOMER

/**
 * The status line of the bar and the drawer: connecting, connected, paused or ending.
 */
class StatusTextObservable(private val context: Context) :
    ObservableField<String>(context.getString(R.string.status_connecting)) {
    val notificationHandler: (TarazedNotificationEvent) -> Unit = {
        when (it) {
            MEDIA_CONNECTING -> set(context.getString(R.string.status_connecting))
            MEDIA_CONNECTED, SESSION_RESUME_AGENT, SESSION_RESUME_CUSTOMER -> set(context.getString(R.string.status_connected))
            SESSION_PAUSE_AGENT, SESSION_PAUSE_CUSTOMER, SESSION_AUTO_PAUSE_CUSTOMER -> set(context.getString(R.string.status_paused))
            SESSION_END -> set(context.getString(R.string.status_ending))
            else -> {
                // Not handled
            }
        }
    }
}
