/*
 * Starts the SessionDurationFromAccept timer before queuing an agent-sourced START_SESSION
 * request, so timing begins before the start is requested.
 */
package com.amazon.tarazed.session

internal class StartSessionCallback(private val session: TarazedSession) : () -> Unit {
    override fun invoke() {
        session.metrics.startTimer("TarazedSession", "SessionDurationFromAccept")
        session.sendStateChangeEventRequest(TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.START_SESSION, TarazedSessionStateChangeSource.SOURCE_AGENT))
    }
}
