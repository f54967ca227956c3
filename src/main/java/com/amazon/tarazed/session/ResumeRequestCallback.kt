/*
 * Queues an agent-sourced RESUME_SESSION request through the session's state-change request path,
 * with no other action.
 */
package com.amazon.tarazed.session

internal class ResumeRequestCallback(private val session: TarazedSession) : () -> Unit {
    override fun invoke() {
        session.sendStateChangeEventRequest(TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.RESUME_SESSION, TarazedSessionStateChangeSource.SOURCE_AGENT))
    }
}
