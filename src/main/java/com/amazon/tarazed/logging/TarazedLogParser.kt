package com.amazon.tarazed.logging

import com.amazonaws.services.logs.model.InputLogEvent
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.Calendar

/**
 * Parses Tarazed log files into a list of CloudWatch log event batches.
 */
internal class TarazedLogParser(
    private val appender: TarazedLogFileAppender,
) {

    /**
     * Reads each line of the log file and outputs an array of batched input log events of max day range
     */
    @Suppress("MagicNumber")
    fun parseLogEvents(): ArrayList<Collection<InputLogEvent>> {
        // One batch per window of less than 24 hours, measured from the batch's first kept line.
        val logEvents: ArrayList<Collection<InputLogEvent>> = arrayListOf()
        var currentBatch: MutableList<InputLogEvent> = arrayListOf()
        // Zero means no line has been kept yet; the first kept timestamp starts the first window.
        var firstTimestampOfBatch: Long = 0

        // only logs from the last 3 days are kept
        val logExpiryTimestamp = Calendar.getInstance().timeInMillis - (3 * 24 * 60 * 60 * 1000)
        val charset: Charset = Charset.defaultCharset()

        BufferedReader(InputStreamReader(FileInputStream(appender.logFile), charset)).forEachLine { line ->
            val parsedLine = line.replace(LOG_NEWLINE_DELIMINATOR, '\n', false)
            val firstDelimIndex = parsedLine.indexOfFirst { it == ' ' }.takeIf { it != -1 } ?: parsedLine.length
            val logTimestamp = try {
                // Lines without a leading numeric timestamp are skipped entirely.
                parsedLine.substring(0, firstDelimIndex).toLong()
            } catch (e: Exception) {
                return@forEachLine
            }
            if (logTimestamp > logExpiryTimestamp) {

                // sets the starting timestamp for the current batch
                if (firstTimestampOfBatch == 0L)
                    firstTimestampOfBatch = logTimestamp

                // Example: a batch starting at 1000 ms closes when a line at 86401000 ms or later
                // arrives; that line starts the next batch.
                if (logTimestamp - firstTimestampOfBatch >= (60 * 60 * 24 * 1000)) {
                    // timestamp difference is more than 24 hours, start new batch
                    logEvents.add(currentBatch)
                    currentBatch = arrayListOf()
                    firstTimestampOfBatch = logTimestamp
                }

                // A line holding only a timestamp yields an empty message.
                val eventMessage = if (firstDelimIndex + 1 < parsedLine.length) parsedLine.substring(firstDelimIndex + 1, parsedLine.length) else ""
                val inputLogEvent =
                    InputLogEvent().apply {
                        timestamp = logTimestamp
                        message = eventMessage
                    }

                currentBatch.add(inputLogEvent)
            }
        }
        // The last batch is added only when it holds events, so an empty or fully expired file
        // yields no batch.
        if (currentBatch.isNotEmpty()) logEvents.add(currentBatch)
        return logEvents
    }

    companion object {
        /**
         * Character that stands for a newline inside a written log line
         */
        private const val LOG_NEWLINE_DELIMINATOR = '\u001c'
    }
}
