package com.amazon.tarazed.sessionclient.model.createcredentials

import kotlinx.serialization.KSerializer

/** Temporary credentials for uploading the device log to its log group and stream. */
data class LoggingCredentials(
    @JvmField val accessKey: String,
    @JvmField val secretKey: String,
    @JvmField val sessionToken: String,
    @JvmField val region: String,
    @JvmField val logGroup: String,
    @JvmField val logStream: String,
) {
    override fun toString() = "LoggingCredentials(region=$region, logGroup=$logGroup, logStream=$logStream)"

    companion object {
        @JvmStatic
        fun serializer(): KSerializer<LoggingCredentials> = StringFieldsSerializer(
            "com.amazon.tarazed.sessionclient.model.createcredentials.LoggingCredentials",
            listOf("accessKey", "secretKey", "sessionToken", "region", "logGroup", "logStream"),
            { LoggingCredentials(it[0], it[1], it[2], it[3], it[4], it[5]) },
            { listOf(it.accessKey, it.secretKey, it.sessionToken, it.region, it.logGroup, it.logStream) },
        )
    }
}
