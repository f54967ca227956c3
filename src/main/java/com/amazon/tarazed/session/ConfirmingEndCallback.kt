/*
 * When invoked while the session is in "confirmingEnd", restores the previous playback state and
 * reports that state over IoT.
 */
package com.amazon.tarazed.session

internal class ConfirmingEndCallback(private val session: TarazedSession) : () -> Unit {
    override fun invoke() {
        if (session.currentState() == "confirmingEnd") {
            session.setState(session.previousPlaybackState)
            session.iotMessenger.sendPlaybackEvent(session.currentState(), null)
        }
    }
}
