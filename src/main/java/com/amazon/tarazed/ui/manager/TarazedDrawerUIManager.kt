package com.amazon.tarazed.ui.manager

import android.content.Context
import android.os.Handler
import com.amazon.tarazed.R
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.rotation.DeviceRotationHandler
import com.amazon.tarazed.rotation.android.DisplayRotationListener
import com.amazon.tarazed.ui.SystemToastManager
import com.amazon.tarazed.ui.ViewGroupManager
import com.amazon.tarazed.ui.border.BorderManager
import com.amazon.tarazed.ui.menu.MenuDrawerManager
import com.amazon.tarazed.ui.tv.TVUIManager
import com.amazon.tarazed.utility.DeviceInfoUtility
import kotlinx.coroutines.CoroutineScope

/**
 * The session UI of TVs and other devices without the bar: the TV overlay and border while the
 * screen is shared, a toast for each change of the session, and the menu drawer on request
 * (DISPLAY_DRAWER); everything goes at session end.
 */
class TarazedDrawerUIManager(
    private val context: Context,
    private val viewGroupManager: ViewGroupManager,
    private val deviceInfoUtility: DeviceInfoUtility,
    private val notifier: TarazedSessionNotifier,
    private val logger: TarazedSessionLogger,
    private val tvUIManager: TVUIManager,
    private val handler: Handler,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
    val systemToastManager: SystemToastManager,
    private val borderManager: BorderManager,
    val menuDrawerManager: MenuDrawerManager
) : TarazedUIManager {
    init {
        notifier.register(::onEvent, ListenerPriority.LOW, true)
    }

    private fun onEvent(event: TarazedNotificationEvent) {
        when (event) {
            TarazedNotificationEvent.MEDIA_CONNECTED -> {
                menuDrawerManager.status = context.getString(R.string.status_connected)
                borderManager.show()
                tvUIManager.show(context)
                showMessage(context.getString(R.string.screen_sharing_active))
            }
            TarazedNotificationEvent.SESSION_PAUSE_AGENT -> paused(context.getString(R.string.message_agent_paused))
            TarazedNotificationEvent.SESSION_PAUSE_CUSTOMER,
            TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER -> paused(context.getString(R.string.screen_sharing_paused))
            TarazedNotificationEvent.SESSION_RESUME_AGENT, TarazedNotificationEvent.SESSION_RESUME_CUSTOMER -> {
                menuDrawerManager.paused = false
                menuDrawerManager.status = context.getString(R.string.status_connected)
                borderManager.show()
                showMessage(context.getString(R.string.screen_sharing_resumed))
            }
            TarazedNotificationEvent.SESSION_END -> {
                hide()
                showMessage(context.getString(R.string.screen_sharing_ended))
            }
            else -> {
                // Not handled
            }
        }
    }

    private fun paused(message: String) {
        menuDrawerManager.paused = true
        menuDrawerManager.status = context.getString(R.string.status_paused)
        borderManager.hide()
        showMessage(message)
    }

    /** Opens the menu drawer. */
    fun showMenu() {
        logger.logInfo(TAG, "Showing the menu drawer")
        menuDrawerManager.showMenu()
    }

    override fun addRotationListener(onRotationChanged: DisplayRotationListener) {
        onRotationChanged.add(object : DeviceRotationHandler {
            override fun onRotationChanged(oldRotation: Int, newRotation: Int) {
                logger.logInfo(TAG, "Rotation changed from $oldRotation to $newRotation")
            }
        })
    }

    override fun hide() {
        handler.post { menuDrawerManager.hide() }
        tvUIManager.hide()
        borderManager.hide()
    }

    override fun showMessage(message: String) {
        systemToastManager.showToast(message)
    }

    companion object {
        private const val TAG = "TarazedDrawerUIManager"
    }
}
