package com.amazon.tarazed.sessionclient.sessioncache

import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse

/** Keeps the credentials the session service gave for a session, so a resumed session reuses them. */
interface SessionClientCache {
    fun cacheCredentials(sessionId: String, credentials: CreateCredentialsResponse)

    fun getCachedCredentials(sessionId: String): CreateCredentialsResponse?
}
