package com.amazon.tarazed.sessionclient.model.createcredentials

import kotlinx.serialization.KSerializer

/**
 * Where and as whom the device joins the session's signaling channel: the broker's [endpoint],
 * the MQTT [clientId] and [token], the topic it reads events from and the one it publishes to.
 */
data class SignalingCredentials(
    @JvmField val endpoint: String,
    @JvmField val clientId: String,
    @JvmField val token: String,
    @JvmField val subscribeTopic: String,
    @JvmField val publishTopic: String,
) {
    override fun toString() = "SignalingCredentials(endpoint=$endpoint, clientId=$clientId, " +
        "subscribeTopic=$subscribeTopic, publishTopic=$publishTopic)"

    companion object {
        @JvmStatic
        fun serializer(): KSerializer<SignalingCredentials> = StringFieldsSerializer(
            "com.amazon.tarazed.sessionclient.model.createcredentials.SignalingCredentials",
            listOf("endpoint", "clientId", "token", "subscribeTopic", "publishTopic"),
            { SignalingCredentials(it[0], it[1], it[2], it[3], it[4]) },
            { listOf(it.endpoint, it.clientId, it.token, it.subscribeTopic, it.publishTopic) },
        )
    }
}
