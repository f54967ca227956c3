package com.amazon.tarazed.logging

import android.content.Context
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Class for writing device tarazed logs to a file to be later uploaded to cloudwatch
 */
class TarazedLogFileAppender(
    context: Context,
    fileName: String?,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) {
    /**
     * Job that drains logChannel into the logger; it loops until the scope is cancelled.
     */
    @JvmField
    internal var appenderJob: Job? = null

    @JvmField
    internal val logger: Logger = Logger.getAnonymousLogger()

    @JvmField
    internal var fileHandler: FileHandler? = null
    val logFile: File = File(context.cacheDir, fileName)
    /**
     * Rendezvous channel: each appendLog coroutine suspends in send until the appender job
     * receives its record, so records are written one at a time.
     */
    private val logChannel = Channel<LogRecord>()

    init {
        // Records go only to the file handler, never to parent (console) handlers.
        logger.useParentHandlers = false
        logger.level = Level.ALL
        startAppenderJob()
    }

    /**
     * Adds the [level] and [msg] to the writer queue
     */
    fun appendLog(level: Level?, tag: String, msg: String, thrown: Throwable?) = coroutineScope.launch(dispatchers.io) {
        val logRecord = LogRecord(level, msg)
        logRecord.sourceClassName = tag
        logRecord.thrown = thrown
        logChannel.send(logRecord)
    }

    /**
     * Starts a job that writes each queued log record to the log file through the file handler.
     * Obtaining the next log record suspends the coroutine until one is available.
     */
    fun startAppenderJob() {
        appenderJob = coroutineScope.launch(dispatchers.io) {
            while (isActive) {
                val logRecord = logChannel.receive()
                // The timestamp is set when the record is dequeued, not when appendLog was called.
                logRecord.millis = System.currentTimeMillis()
                logger.log(logRecord)
            }
        }
        // One file of at most 768 KB (786432 bytes) in append mode; with a count of 1, reaching
        // the limit restarts the same file.
        val localFileHandler = FileHandler(logFile.absolutePath, MAX_LOG_SIZE_IN_BYTES, 1, true)
        localFileHandler.formatter = TarazedLogFormatter.INSTANCE
        fileHandler = localFileHandler
        logger.addHandler(fileHandler)
    }

    companion object {
        /**
         * Max log size of 768kb
         */
        private const val MAX_LOG_SIZE_IN_BYTES = 768 * 1024

        const val DEFAULT_FLAGS = 0
    }
}
