package com.amazon.tarazed.ui.menu.databinding

import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/**
 * The bar's button actions: the overflow toggle flips [overflowVisible]; the playback button
 * asks the session service to pause a playing session or to resume a paused one.
 */
class BarButtonHandlers(
    @JvmField val context: Context,
    @JvmField val overflowVisible: ObservableBoolean,
    private val playbackStateObservable: ObservableField<PlaybackState?>
) {
    fun openHandlers() {
        val action = if (playbackStateObservable.get() == "paused") RESUME_SESSION else PAUSE_SESSION
        context.startService(Intent(action).setClassName(context, SESSION_SERVICE))
    }

    companion object {
        const val SESSION_SERVICE = "com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService"
        const val PAUSE_SESSION = "com.amazon.tarazed.PAUSE_SESSION"
        const val RESUME_SESSION = "com.amazon.tarazed.RESUME_SESSION"
    }
}
