/*
 * Handles a permission timeout: reports it over IoT, queues an agent-sourced END_SESSION request,
 * then resets the session, in that order.
 */
package com.amazon.tarazed.session

internal class PermissionTimeoutCallback(private val session: TarazedSession) : () -> Unit {
    override fun invoke() {
        session.iotMessenger.sendPermissionEvent("permissionTimeout")
        session.sendStateChangeEventRequest(TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.END_SESSION, TarazedSessionStateChangeSource.SOURCE_AGENT))
        session.resetSession()
    }
}
