package com.amazon.tarazed.sessionclient

import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsRequest
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse
import com.amazon.tarazed.sessionclient.sessioncache.SessionClientCache
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Client of the session service at [hostname] (the session endpoint that the launch request names),
 * which hands out the credentials of a session:
 * where and as whom to join its signaling channel, and where to upload the device log.
 * Credentials are kept in [sessionCache], so a session that resumes reuses them.
 */
class TarazedSessionClient(
    private val hostname: String,
    private val sessionCache: SessionClientCache,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
) {
    /**
     * Returns the credentials of the request's session: the cached ones, or else new ones from the
     * service. [useProxy] asks the service's proxy path, which warm sessions use.
     */
    suspend fun createCredentials(request: CreateCredentialsRequest, useProxy: Boolean): CreateCredentialsResponse {
        sessionCache.getCachedCredentials(request.sessionId)?.let {
            logger.logInfo(TAG, "Using cached credentials for session: ${request.sessionId}")
            return it
        }
        val path = if (useProxy) PROXY_CREDENTIALS_PATH else CREDENTIALS_PATH
        val body = Json.encodeToString(CreateCredentialsRequest.serializer(), request)
        val responseString = withContext(Dispatchers.IO) { post(path, body) }
        val response = json.decodeFromString(CreateCredentialsResponse.serializer(), responseString)
        metricsHelper.recordCounter(TAG, "CreateCredentialsSuccess", 1.0)
        sessionCache.cacheCredentials(request.sessionId, response)
        return response
    }

    private fun post(path: String, body: String): String {
        val connection = URL("https://$hostname$path").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("Accept", "application/json")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            if (status != HttpURLConnection.HTTP_OK) {
                logger.logError(TAG, "Create credentials failed with status $status")
                metricsHelper.recordCounter(TAG, "CreateCredentialsFailed", 1.0)
                throw IOException("Create credentials failed with status $status")
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TAG = "TarazedSessionClient"
        private const val CREDENTIALS_PATH = "/credentials"
        private const val PROXY_CREDENTIALS_PATH = "/proxy/credentials"
        private const val TIMEOUT_MILLIS = 30000
        private val json = Json { ignoreUnknownKeys = true }
    }
}
