/*
 * On the session scope, moves a session in "requestingResume" back to "paused" and reports that
 * playback state; other states are left alone.
 */
package com.amazon.tarazed.session

import kotlinx.coroutines.launch

internal class PermissionDialogResumeCallback(private val session: TarazedSession) : () -> Unit {
    override fun invoke() {
        session.scope.launch {
            session.stateChangeChannel.update { if (session.currentState() == "requestingResume") { session.setState("paused"); session.iotMessenger.sendPlaybackEvent(session.currentState(), null) } }
        }
    }
}
