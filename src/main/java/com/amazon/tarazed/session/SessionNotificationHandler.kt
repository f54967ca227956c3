/*
 * Maps notification events to session actions: a media connection completes the connection signal,
 * a media disconnect, stop or failure ends the session, an IoT disconnect queues an END_SESSION
 * request, and a profile switch clears the pending flag.
 */
package com.amazon.tarazed.session

import com.amazon.tarazed.notifier.TarazedNotificationEvent

/**
 * Processes notifications and takes action by handling notification events.
 */
internal class SessionNotificationHandler(private val session: TarazedSession) : (TarazedNotificationEvent) -> Unit {
    override fun invoke(p1: TarazedNotificationEvent) {
        when (p1) {
            TarazedNotificationEvent.MEDIA_CONNECTED -> {
                session.logger.logInfo("TarazedSession", "WebRTC is connected")
                // Completes connectionSignal with null as its value.
                session.connectionSignal.complete(null)
            }
            TarazedNotificationEvent.MEDIA_DISCONNECTED -> session.endSession(true)
            TarazedNotificationEvent.MEDIA_STOPPED -> session.endSession(true)
            TarazedNotificationEvent.MEDIA_FAILED -> session.endSession(true)
            TarazedNotificationEvent.IOT_DISCONNECTED -> {
                // IoT loss goes through the request queue with SOURCE_OTHER rather than ending the
                // session directly like the media cases.
                session.sendStateChangeEventRequest(
                    TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.END_SESSION, TarazedSessionStateChangeSource.SOURCE_OTHER)
                )
            }
            TarazedNotificationEvent.PROFILE_SWITCH -> session.profileSwitchPending = false
            else -> {}
        }
    }
}
