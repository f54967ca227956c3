package com.amazon.tarazed.session

/** Coroutine that sends the state change request to the `stateChangeChannel`
 */
internal class SendStateChangeEventCoroutine(
    private val session: TarazedSession,
    private val request: TarazedSessionStateChangeRequest,
) {
    /**
     * Suspends while the channel cannot accept the request, so the caller may wait on a full
     * channel.
     */
    suspend fun run() = session.stateChangeChannel.send(request)
}
