package com.amazon.tarazed.http

import android.net.TrafficStats
import com.amazon.tarazed.http.exception.BadStatusException
import com.amazon.tarazed.logging.TarazedBaseLogger
import com.amazon.tarazed.logging.TarazedSessionLogger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets

/**
 * Tarazed HTTP client
 *
 * This class is used when making outbound calls to any external system supporting Tarazed
 *
 * @property hostname the destination host to which requests will be sent
 * @property logger   a [TarazedSessionLogger] instance to log into Tarazed's logging APIs
 * @constructor  Creates an instance of [TarazedHttpClient]
 */
internal class TarazedHttpClient(
    private val hostname: String,
    private val logger: TarazedSessionLogger?
) {
    companion object {
        private val trustedSuffixes = listOf(
            ".amazon.com",
            ".amazonaws.com",
            ".a2z.com"
        )
    }
    /**
     * Executes the HTTP post to Tarazed
     * @param path the API to send to
     * @param headers Any headers to include
     * @param body the body of the request
     * @return the response body as a string
     */
    @Throws(IOException::class)
    fun post(path: String, headers: Map<String, String>, body: String) : String {
        // The thread is tagged with its own id only while the tag reads -1, so a tag the caller
        // set earlier is kept.
        if (TrafficStats.getThreadStatsTag() == -1) {
            TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
        }

        // Validate hostname format - essential for security
        val sanitizedHostname = hostname.lowercase()

        // Check for valid domain format
        if (sanitizedHostname.length !in 1..253
            || !sanitizedHostname.matches(Regex("^[a-z0-9]([a-z0-9.-]*[a-z0-9])?$"))) {
            // 253 is the longest DNS name allowed. The pattern admits only lowercase letters,
            // digits, dots and hyphens, and no dot or hyphen at either end.
            throw SecurityException("Untrusted hostname rejected: $hostname")
        }

        // Check against trusted suffixes
        if (trustedSuffixes.none { sanitizedHostname.endsWith(it) }) {
            // Each suffix starts with a dot, so "api.amazon.com" passes while the bare
            // "amazon.com" and "evilamazon.com" are both rejected.
            throw SecurityException("Untrusted hostname rejected: $hostname")
        }

        // Reject paths that carry their own scheme
        if (path.startsWith("https://")) {
            throw UnknownHostException("Supplied path is malformed: $path")
        } 

        val url = "https://${hostname}${path}"

        val urlConnection = URL(url).openConnection() as HttpURLConnection
        // Together with the disconnect in finally, this keeps sockets from being reused across
        // calls.
        urlConnection.setRequestProperty("Connection", "close")
        // These are 30 seconds each, applied separately to connecting and to each read.
        urlConnection.connectTimeout = 30*1000
        urlConnection.readTimeout = 30*1000

        try {
            urlConnection.requestMethod = "POST"
            headers.forEach { (key, value) -> urlConnection.setRequestProperty(key, value) }
            urlConnection.doOutput = true

            urlConnection.outputStream.use { it.write(body.toByteArray(StandardCharsets.UTF_8)) }

            val responseString =
                StringBuilder().also {
                    // Lines are joined without their line breaks, so a multi-line body comes back
                    // as one line. An error status has its body read from the error stream.
                    val stream = if (urlConnection.responseCode >= 400) urlConnection.errorStream else urlConnection.inputStream
                    BufferedReader(InputStreamReader(stream ?: return@also, StandardCharsets.UTF_8)).use { input ->
                        var line = input.readLine()
                        while (line != null) {
                            it.append(line)
                            line = input.readLine()
                        }
                        TarazedBaseLogger.logDebug("TarazedHttpClient", "Received response: $it")
                    }
                }

            val statusCode = urlConnection.responseCode
            if (statusCode != 200) {
                // The error carries the body read above along with the status code.
                throw BadStatusException(responseString.toString(), statusCode)
            }

            return responseString.toString()
        } catch (e : UnknownHostException) {
            logger?.logError("TarazedHttpClient", "Unable to resolve host: $e")
            // Logged errors are rethrown unchanged. Other IOExceptions propagate without being
            // logged here.
            throw e
        } catch (e : BadStatusException) {
            logger?.logErrorWithCause("TarazedHttpClient", "Received bad response: ${e.statusCode}", e)
            throw e
        } finally {
            urlConnection.disconnect()
        }
    }
}
