package com.amazon.tarazed.sessionclient.sessioncache

import android.content.Context
import android.util.Base64
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse
import java.security.GeneralSecurityException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Keeps the session credentials across restarts (e.g. to resume a session after a reboot) in
 * shared preferences, encrypted with [cipher]; one entry per session id.
 */
class Post23SessionClientCache(
    context: Context,
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val cipher: Post23SessionCredentialsCipher,
) : SessionClientCache {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun cacheCredentials(sessionId: String, credentials: CreateCredentialsResponse) {
        try {
            val plain = Json.encodeToString(CreateCredentialsResponse.serializer(), credentials)
            val encrypted = Base64.encodeToString(cipher.encrypt(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
            // Only the latest session is kept.
            preferences.edit().clear().putString(sessionId, encrypted).apply()
            logger.logInfo(TAG, "Cached credentials for session: $sessionId")
        } catch (e: GeneralSecurityException) {
            logger.logErrorWithCause(TAG, "Failed to encrypt session credentials", e)
            metricsHelper.recordCounter(TAG, "EncryptFailed", 1.0)
        }
    }

    override fun getCachedCredentials(sessionId: String): CreateCredentialsResponse? {
        val encrypted = preferences.getString(sessionId, null) ?: return null
        return try {
            val plain = cipher.decrypt(Base64.decode(encrypted, Base64.NO_WRAP)).toString(Charsets.UTF_8)
            Json.decodeFromString(CreateCredentialsResponse.serializer(), plain).also {
                metricsHelper.recordCounter(TAG, "CacheHit", 1.0)
            }
        } catch (e: Exception) {
            when (e) {
                is GeneralSecurityException, is SerializationException, is IllegalArgumentException -> {
                    logger.logWarningWithException(TAG, "Unreadable cached credentials for session: $sessionId", e)
                    metricsHelper.recordCounter(TAG, "CacheReadError", 1.0)
                    null
                }
                else -> throw e
            }
        }
    }

    companion object {
        private const val TAG = "Post23SessionClientCache"
        private const val PREFERENCES_NAME = "tarazedSessionClientCache"
    }
}
