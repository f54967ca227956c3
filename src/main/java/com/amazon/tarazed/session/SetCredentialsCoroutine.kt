package com.amazon.tarazed.session

import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse

/** Coroutine that calls the session's `iotMessenger` to set credentials
 */
internal class SetCredentialsCoroutine(
    private val session: TarazedSession,
    private val credentials: CreateCredentialsResponse,
) {
    /**
     * Connects using the signaling credentials only; the rest of the response is not used here.
     */
    suspend fun run() = session.iotMessenger.iotManager.connect(credentials.signalingCredentials, true, null)
}
