package com.amazon.tarazed.sessionclient.model.createcredentials

import kotlinx.serialization.KSerializer

/** Asks the session service for the credentials of a session. */
data class CreateCredentialsRequest(@JvmField val sessionId: String) {
    companion object {
        @JvmStatic
        fun serializer(): KSerializer<CreateCredentialsRequest> = StringFieldsSerializer(
            "com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsRequest",
            listOf("sessionId"),
            { CreateCredentialsRequest(it[0]) },
            { listOf(it.sessionId) },
        )
    }
}
