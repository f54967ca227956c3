package com.amazon.tarazed.sessionmanager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.amazon.tarazed.R
import com.amazon.tarazed.dagger.injectors.LibraryInjector
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.session.TarazedSessionStateChangeSource
import com.amazon.tarazed.session.TarazedSessionStateChangeType
import com.amazon.tarazed.ui.manager.TarazedDrawerUIManager

/**
 * The service that runs a screen-share session. Every component that starts, pauses, resumes or
 * ends a session sends it an intent with one of the actions below; the session itself lives in the
 * library component's [TarazedResourceManager].
 */
class TarazedSessionAndroidService : Service() {
    private val resourceManager by lazy { LibraryInjector.getComponent().tarazedResourceManager.get() as TarazedResourceManager }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action ?: return START_NOT_STICKY
        val rm = resourceManager
        rm.logger.logInfo(TAG, "Received $action")
        when (action) {
            START_SESSION -> {
                val launchRequest = intent.getStringExtra(LAUNCH_REQUEST)
                if (launchRequest == null) {
                    rm.logger.logError(TAG, "START_SESSION without a launch request")
                    stopSelf(startId)
                    return START_NOT_STICKY
                }
                startForeground(NOTIFICATION_ID, sessionNotification(R.string.p2p_notification_title))
                if (rm.startSession(this, launchRequest) != null) {
                    stopWithSession()
                } else if (rm.session == null) {
                    // A refused request leaves no session to run for.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    stopSelf(startId)
                }
            }
            END_SESSION -> rm.requestStateChange(TarazedSessionStateChangeType.CONFIRM_END_SESSION, TarazedSessionStateChangeSource.SOURCE_CUSTOMER)
            END_SESSION_IMMEDIATE -> rm.session?.endSession(true)
            END_SESSION_ON_PROFILE_SWITCH -> {
                rm.session?.profileSwitchPending = true
                rm.requestStateChange(TarazedSessionStateChangeType.END_SESSION, TarazedSessionStateChangeSource.SOURCE_PROFILE_SWITCH)
            }
            FORCE_SHOW_END_SESSION_NOTIFICATION ->
                getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID + 1, sessionNotification(R.string.live_assist_session_ended_message))
            PAUSE_SESSION -> rm.requestStateChange(TarazedSessionStateChangeType.PAUSE_SESSION, TarazedSessionStateChangeSource.SOURCE_CUSTOMER)
            AUTO_PAUSE_SESSION -> rm.requestStateChange(TarazedSessionStateChangeType.AUTO_PAUSE_SESSION, TarazedSessionStateChangeSource.SOURCE_CUSTOMER)
            RESUME_SESSION -> rm.requestStateChange(TarazedSessionStateChangeType.RESUME_SESSION, TarazedSessionStateChangeSource.SOURCE_CUSTOMER)
            RESUME_SUSPENDED_SESSION -> if (rm.resumeSuspendedSession(this)) {
                startForeground(NOTIFICATION_ID, sessionNotification(R.string.p2p_notification_title))
                stopWithSession()
            } else {
                rm.logger.logInfo(TAG, "No suspended session to resume")
            }
            SUSPEND_SESSION_DEVICE_SHUTDOWN -> rm.suspendSession()
            DISPLAY_DRAWER -> (rm.uiManager as? TarazedDrawerUIManager)?.showMenu() ?: rm.logger.logWarning(TAG, "No drawer in this session's UI")
            DISPLAY_SESSION_TOAST -> intent.getStringExtra(SESSION_TOAST_MESSAGE)?.let { rm.uiManager?.showMessage(it) }
            else -> rm.logger.logWarning(TAG, "Unknown action $action")
        }
        return START_NOT_STICKY
    }

    /** The service lives as long as the session. */
    private fun stopWithSession() = resourceManager.notifier.register({ event ->
        if (event == TarazedNotificationEvent.SESSION_END) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }, ListenerPriority.LOW, true)

    private fun sessionNotification(textId: Int): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        manager!!.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.p2p_notification_title), NotificationManager.IMPORTANCE_LOW))
        return Notification.Builder(this, CHANNEL_ID)
            .setContentText(getString(textId))
            .setSmallIcon(android.R.drawable.ic_menu_share)
            .build()
    }

    companion object {
        private const val TAG = "TarazedSessionAndroidService"
        private const val CHANNEL_ID = "com.amazon.tarazed.SESSION"
        private const val NOTIFICATION_ID = 4242

        const val START_SESSION = "com.amazon.tarazed.START_SESSION"
        const val LAUNCH_REQUEST = "com.amazon.tarazed.LAUNCH_REQUEST"
        const val END_SESSION = "com.amazon.tarazed.END_SESSION"
        const val END_SESSION_IMMEDIATE = "com.amazon.tarazed.END_SESSION_IMMEDIATE"
        const val END_SESSION_ON_PROFILE_SWITCH = "com.amazon.tarazed.END_SESSION_ON_PROFILE_SWITCH"
        const val FORCE_SHOW_END_SESSION_NOTIFICATION = "com.amazon.tarazed.FORCE_SHOW_END_SESSION_NOTIFICATION"
        const val PAUSE_SESSION = "com.amazon.tarazed.PAUSE_SESSION"
        const val AUTO_PAUSE_SESSION = "com.amazon.tarazed.AUTO_PAUSE_SESSION"
        const val RESUME_SESSION = "com.amazon.tarazed.RESUME_SESSION"
        const val RESUME_SUSPENDED_SESSION = "com.amazon.tarazed.RESUME_SUSPENDED_SESSION"
        const val SUSPEND_SESSION_DEVICE_SHUTDOWN = "com.amazon.tarazed.SUSPEND_SESSION_DEVICE_SHUTDOWN"
        const val DISPLAY_DRAWER = "com.amazon.tarazed.DISPLAY_DRAWER"
        const val DISPLAY_SESSION_TOAST = "com.amazon.tarazed.DISPLAY_SESSION_TOAST"
        const val SESSION_TOAST_MESSAGE = "com.amazon.tarazed.SESSION_TOAST_MESSAGE"

        private fun state() = LibraryInjector.component
            ?.let { (it.tarazedResourceManager.get() as TarazedResourceManager).session?.currentState() }

        /** A paused session, or one asking the customer to resume. */
        @JvmStatic
        fun isSessionPaused() = state().let { it == "paused" || it == "requestingResume" }

        /** Whether the screen share is paused, i.e. no screen is being sent. */
        @JvmStatic
        fun isScreenSharePaused() = state() == "paused"

        /** The foreground app check runs only while the screen is shared. */
        @JvmStatic
        fun isForegroundCheckDisabled() = state() != "playing"
    }
}
