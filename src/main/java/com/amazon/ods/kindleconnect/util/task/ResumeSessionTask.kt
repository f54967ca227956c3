/*
 * Checks, on the IO dispatcher, whether a cached launch request file exists and, if so, sends the
 * session service a resume action after an optional delay. Only the file's presence is checked;
 * its contents are never read here.
 */
package com.amazon.ods.kindleconnect.util.task

import android.content.Context
import android.content.Intent
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService
import com.amazon.tarazed.utility.MultipleProfileHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Task to resume a suspended session. This task checks if there is a suspended session and resumes it.
 */
class ResumeSessionTask(
    private val logger: TarazedSessionLogger,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider,
    private val resumeDelayMs: Long
) {
    companion object {
        private const val TAG = "ResumeSessionTask"
    }

    /**
     * Returns at once; the check and launch run in a coroutine on the given scope, so callers get
     * no result or error back.
     */
    fun execute(context: Context) {
        coroutineScope.launch(dispatchers.io) {
            val filePath =
                context.cacheDir.absolutePath + "/launchRequest/launchRequest"
            val file = File(filePath)
            // A missing file means there is nothing to resume, so no intent is built or sent.
            if (!file.exists()) {
                logger.logInfo(TAG, "No suspended session, dropping resume session request")
                return@launch
            }
            logger.logInfo(TAG, "Session was suspended, resuming session")
            val resumeSessionActionIntent =
                Intent(context, TarazedSessionAndroidService::class.java)
            resumeSessionActionIntent.action = "com.amazon.tarazed.RESUME_SUSPENDED_SESSION"
            // A zero or negative delay skips waiting, so the service launches immediately.
            if (resumeDelayMs > 0) {
                logger.logInfo(TAG, "Delaying session resume for ${resumeDelayMs}ms")
                delay(resumeDelayMs)
            }
            MultipleProfileHelper.launchTarazedService(
                context.applicationContext, resumeSessionActionIntent, true
            )
        }
    }
}
