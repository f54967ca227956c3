/*
 * Registers the device with the notification service by sending a JSON request body in an HTTPS
 * PUT to the registration URL, then decoding the JSON reply. The host is the marketplace hostname
 * from ArcusHelper, prefixed with the lowercased device environment read from shared preferences.
 * The Authorization header comes from the token provider found in the component registry. I/O and
 * authentication failures are logged and produce an empty RegisterDeviceResponse, while a missing
 * hostname throws UnknownHostException.
 */
package com.amazon.tarazed.notification.client

import com.amazon.ods.kindleconnect.account.AztecTokenProvider1P
import com.amazon.tarazed.arcus.ArcusHelper
import com.amazon.tarazed.logging.TarazedLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notification.client.model.RegisterDeviceRequest
import com.amazon.tarazed.notification.client.model.RegisterDeviceResponse
import com.amazon.tarazed.registry.TarazedComponentRegistry
import com.amazon.tarazed.registry.component.AztecTokenProvider
import com.amazon.tarazed.registry.component.exception.NoAuthenticatedUserException
import com.amazon.tarazed.registry.component.exception.TarazedAuthenticationException
import com.amazon.tarazed.utility.TarazedSharedPreferences
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import kotlinx.serialization.json.Json

class TarazedNotificationClient(
    private val arcusHelper: ArcusHelper,
    private val sharedPreferences: TarazedSharedPreferences,
    private val logger: TarazedLogger,
    private val metrics: TarazedMetricsHelper
) {

    companion object {
        private const val CLASS_NAME = "TarazedNotifClient"

        @JvmStatic
        @Throws(MalformedURLException::class)
        fun buildRegistrationUrl(notificationEndpoint: String): URL {
            // The endpoint is used as a bare host, so it must not carry its own scheme or path.
            return URL("https://$notificationEndpoint/registrations")
        }
    }

    @Throws(NoAuthenticatedUserException::class, UnknownHostException::class)
    fun registerDevice(
        registerDeviceRequest: RegisterDeviceRequest,
        pfm: String
    ): RegisterDeviceResponse {
        logger.logInfo(CLASS_NAME, "Issuing request to register device with Tarazed server (PFM=$pfm). Request: $registerDeviceRequest")

        // This is resolved before any network or token work, so an unknown marketplace fails fast
        // without opening a connection.
        val notificationServiceUrl = arcusHelper.getHostnameByMarketplace(pfm)
            ?: run {
                logger.logError(CLASS_NAME, "Hostname unknown for given marketplace: $pfm")
                throw UnknownHostException("Hostname unknown for given marketplace: $pfm")
            }

        // When the key is absent, the default "PROD" becomes "prod". Locale.US keeps the
        // lowercasing independent of the device's locale.
        val unparsedDeviceEnvironment = sharedPreferences.getString(
            "deviceEnvironment",
            "PROD"
        )?.lowercase(Locale.US)
        val deviceEnvironment = unparsedDeviceEnvironment ?: run {
            logger.logError(CLASS_NAME, "Unknown device environment: $unparsedDeviceEnvironment")
            metrics.recordCounter(CLASS_NAME, "UnknownDeviceEnvironment", 1.0)
            throw Exception("Unknown device environment $unparsedDeviceEnvironment")
        }

        // The registration host is the marketplace hostname prefixed with the device environment
        val tarazedUrl = "$deviceEnvironment-$notificationServiceUrl"
        // Encoding happens outside the try below, so a serialization error escapes the method
        // instead of being turned into an empty response.
        val requestString = Json.encodeToString(RegisterDeviceRequest.serializer(), registerDeviceRequest)
        // This is declared outside the try so the finally block can disconnect even when writing
        // or reading throws partway through.
        var urlConnection: HttpsURLConnection? = null

        val responseString: String? = try {
            val aztecTokenProvider = TarazedComponentRegistry.getComponent(AztecTokenProvider::class.java)
                ?: throw TarazedAuthenticationException("Account metadata component was not registered")
            // The cast assumes the registered component is the 1P implementation; a
            // ClassCastException is not caught by the handlers below.
            val aztecToken = (aztecTokenProvider as AztecTokenProvider1P).getAztecToken(false)
                ?: throw TarazedAuthenticationException("Account metadata component was not registered")

            with(buildRegistrationUrl(tarazedUrl).openConnection() as HttpsURLConnection) {
                urlConnection = this
                requestMethod = "PUT"
                doOutput = true
                // Both timeouts are in milliseconds, giving 30 seconds each to connect and to
                // read.
                connectTimeout = 30000
                readTimeout = 30000

                setRequestProperty("Authorization", aztecToken)
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")

                // Writing the body already opens the connection, and the writer is closed before
                // the response is read.
                outputStream.use { outputStream ->
                    OutputStreamWriter(outputStream, "UTF-8").use { writer ->
                        writer.write(requestString)
                        writer.flush()
                    }
                }

                connect()

                // For an HTTP error status, inputStream throws IOException, which reaches the
                // catch below, so error bodies are never decoded.
                BufferedReader(InputStreamReader(inputStream)).use { reader ->
                    val stringBuilder = StringBuilder()
                    reader.forEachLine { stringBuilder.append(it).append('\n') }
                    // The labeled return makes the text the value of the with block and therefore
                    // of the try expression.
                    return@with stringBuilder.toString()
                }
            }
        } catch (e: IOException) {
            logger.logErrorWithCause(CLASS_NAME, "Unable to send request.", e)
            metrics.recordCounter(CLASS_NAME, "SendRegisterDeviceRequestFailed", 1.0)
            null
        } catch (e: TarazedAuthenticationException) {
            logger.logErrorWithCause(CLASS_NAME, "Authentication exception occurred.", e)
            null
        } finally {
            // This runs on success and on every failure path; other exception types still
            // propagate after disconnecting.
            urlConnection?.disconnect()
        }

        // Callers see failure as a default-constructed response rather than an exception.
        if (responseString == null) {
            logger.logError(CLASS_NAME, "Exception occurred issuing request, device not registered")
            return RegisterDeviceResponse()
        }
        // A body that is not valid JSON for RegisterDeviceResponse throws here, since decoding is
        // outside the try.
        val registerDeviceResponse: RegisterDeviceResponse =
            Json.decodeFromString(RegisterDeviceResponse.serializer(), responseString)
        logger.logInfo(CLASS_NAME, "Register device response: $registerDeviceResponse")
        return registerDeviceResponse
    }
}
