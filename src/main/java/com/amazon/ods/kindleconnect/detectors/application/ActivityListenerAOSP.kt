/*
 * Polls once per second for the foreground app process while the session is active, and passes its
 * process name to a handler. The loop runs in the given scope, and its Job is kept in monitorJob
 * so it can be cancelled.
 */
package com.amazon.ods.kindleconnect.detectors.application

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.dagger.injectors.LibraryInjector
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.sessionmanager.TarazedResourceManager
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Polls the running app processes and reports the foreground one until the session is over.
 */

class ActivityListenerAOSP(
    context: Context,
    val sessionLogger: TarazedSessionLogger,
    private val coroutineScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider
) {
    /**
     * Null until registerActivitySwitchHandler runs; after that it holds the polling loop's Job.
     */
    var monitorJob: Job? = null

    private val activityManager: ActivityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    fun registerActivitySwitchHandler(
        handler: suspend (ComponentName) -> Unit
    ) {
        monitorJob = coroutineScope.launch {
            // A null session gives a null state, which is not in the set, so polling continues.
            while (!setOf("inactive", "suspended", "ended").contains(
                    (LibraryInjector.getComponent().tarazedResourceManager.get() as TarazedResourceManager)
                        .session?.currentState()
                )
            ) {
                // Because the wait comes first, the first report arrives about one second after
                // launch.
                delay(1000)
                if (!TarazedSessionAndroidService.isForegroundCheckDisabled()) {
                    // Skips this poll if the process list is null or no process is in the
                    // foreground.
                    val topProcess = activityManager.runningAppProcesses?.firstOrNull {
                        it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    }
                    if (topProcess != null) {
                        // The handler is called on every poll, even if the foreground process has
                        // not changed since the last one.
                        handler(ComponentName(topProcess.processName, "Class"))
                    }
                }
            }
        }
    }

    companion object
}
