package com.amazon.tarazed.sessionclient.sessioncache

import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse
import java.util.concurrent.ConcurrentHashMap

/**
 * Below API 23 there is no way to keep the credentials encrypted at rest, so they are kept in
 * memory only and are gone when the process ends.
 */
class Pre23SessionClientCache(
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
) : SessionClientCache {
    private val credentials = ConcurrentHashMap<String, CreateCredentialsResponse>()

    override fun cacheCredentials(sessionId: String, credentials: CreateCredentialsResponse) {
        this.credentials[sessionId] = credentials
        logger.logInfo(TAG, "Cached credentials in memory for session: $sessionId")
    }

    override fun getCachedCredentials(sessionId: String): CreateCredentialsResponse? =
        credentials[sessionId].also { if (it != null) metricsHelper.recordCounter(TAG, "CacheHit", 1.0) }

    companion object {
        private const val TAG = "Pre23SessionClientCache"
    }
}
