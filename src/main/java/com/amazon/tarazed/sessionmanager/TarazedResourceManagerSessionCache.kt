/*
 * Gets the session-cache service connection, using the cached one or else racing a timer against
 * assignment, so the result may be null.
 */
package com.amazon.tarazed.sessionmanager

import android.content.ServiceConnection
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun TarazedResourceManager.getSessionCacheServiceConnection() = coroutineScope {
    sessionCacheConnection
        ?: CompletableDeferred<ServiceConnection?>().let { deferred ->
            // Both jobs race to complete the deferred; whichever is left running is cancelled afterwards.
            val timer = launch { awaitTimer(deferred) }
            val assignment = launch { assignConnection(deferred) }
            // Cancelling both jobs lets coroutineScope return instead of waiting for the losing
            // one.
            deferred.await().also {
                timer.cancel()
                assignment.cancel()
            }
        }
}
