package com.amazon.tarazed.capabilitiesclient

import com.amazon.tarazed.arcus.ArcusHelper
import com.amazon.tarazed.capabilitiesclient.model.DeviceCapabilitiesServicePublishResponse
import com.amazon.tarazed.capabilitiesclient.model.DeviceCapabilitiesServiceRequest
import com.amazon.tarazed.capabilitiesclient.model.MaydayScreenShareCapabilities
import com.amazon.tarazed.capabilitiesclient.model.SuccessMessage
import com.amazon.tarazed.http.TarazedHttpClient
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.registry.TarazedComponentRegistry
import com.amazon.tarazed.registry.component.AztecTokenProvider
import com.amazon.tarazed.registry.component.exception.TarazedAuthenticationException
import com.amazon.tarazed.utility.TarazedSharedPreferences
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.IOException

/**
 * Publishes device screen-share capabilities and keeps the last published capabilities and their
 * set id in shared preferences, so an unchanged publish needs no network call.
 */
class TarazedDeviceCapabilitiesClient(
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val sharedPreferences: TarazedSharedPreferences,
    private val arcusHelper: ArcusHelper
) {
    companion object {
        private const val TAG = "TarazedDeviceCapabilitiesClient"
    }

    private val json = Json { prettyPrint = true }

    private val httpClient = TarazedHttpClient("capabilities-proxy.example", logger)

    /**
     * Sends the given request body to the capabilities registration endpoint.
     * @param capabilitiesWrapper request body as a string
     * @return request output string
     * @exception IOException Exceptions thrown when the connection gets reset or some other mid connection issues.
     * @exception TarazedAuthenticationException Exceptions thrown when the client is not authenticated to perform the desired action
     */
    @Throws(IOException::class)
    fun registerCapabilities(capabilitiesWrapper: String): String {
        // A missing token provider is reported as an authentication failure rather than a null
        // result, so callers handle both the same way.
        val aztecTokenProvider = TarazedComponentRegistry.getComponent(AztecTokenProvider::class.java)
            ?: throw TarazedAuthenticationException("Aztec token component was not registered")
        // Passes false to the token provider; when it returns null the request is never sent and
        // the method ends in the authentication exception below.
        val regForceAztecToken = aztecTokenProvider.getAztecToken(false)
        if (regForceAztecToken != null) {
            val headers = mapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
                "Authorization" to "Bearer $regForceAztecToken"
            )

            return httpClient.post(
                "/capabilities/register/v2",
                headers,
                capabilitiesWrapper
            )
        }

        throw TarazedAuthenticationException("Aztec token component was not registered")
    }

    /**
     * Returns the capabilities cached by the last successful publish, or null if none could be read.
     */
    fun getCachedCapabilities(): MaydayScreenShareCapabilities? {
        var cachedCapabilities: MaydayScreenShareCapabilities? = null

        // A missing key gives null, and so does a stored value that fails to decode, so callers
        // cannot tell an empty cache from a corrupt one.
        val capabilityStr = sharedPreferences.getString("capabilityToken", null)
        if (capabilityStr != null) {
            try {
                cachedCapabilities = json.decodeFromString<MaydayScreenShareCapabilities>(capabilityStr)
            } catch (e: Exception) {
                logger.logError(TAG, "failed to retrieve current registration from cache")
                metricsHelper.recordCounter(TAG, "RetrieveCapabilitiesCacheFailed", 1.0)
            }
        }

        return cachedCapabilities
    }

    /**
     * This function is used to make DCAPS Capabilities registration service call and return capabilities response.
     * If the capabilities match the cached ones and a success id is cached, no call is made.
     * @param capabilities MaydayScreenShareCapabilities to publish
     * @return capabilities registered (DeviceCapabilitiesServicePublishResponse)
     * @exception IOException Exceptions thrown when the connection gets reset or some other mid connection issues.
     * @exception TarazedAuthenticationException Exceptions thrown when the client is not authenticated to perform the desired action
     */
    @Throws(IOException::class, Exception::class)
    fun publishCapabilities(capabilities: MaydayScreenShareCapabilities): DeviceCapabilitiesServicePublishResponse {
        logger.logInfo(TAG, "Publishing MSS Capabilities to DCAPS")

        val cachedCapabilities = getCachedCapabilities()
        val cachedSuccessIdStr = sharedPreferences.getString("successIdToken", null)

        // Skips the call only when both cache entries are present. If the capabilities were cached
        // but the set id write failed, or the id is blank, the next call publishes again.
        if (cachedCapabilities == capabilities && !cachedSuccessIdStr.isNullOrBlank()) {
            logger.logInfo(TAG, "Device has up-to-date capabilities setID: $cachedSuccessIdStr")
            return DeviceCapabilitiesServicePublishResponse(
                SuccessMessage(
                    cachedSuccessIdStr
                )
            )
        }

        metricsHelper.countEvent(TAG, "PublishCapabilitiesAttempted", 1.0)

        // Post request
        logger.logInfo(TAG, "Publishing capabilities to DCAPS: $capabilities")
        // The capabilities are serialized to a string and then embedded as a string field, so the
        // request body holds JSON nested inside JSON.
        val capabilitiesStr = json.encodeToString(capabilities)

        // When no schema URL is configured, the fixed 1.3 schema is used.
        val schema = arcusHelper.getString("dcapsSchemaUrl")
                ?: "http://capabilities.example/schema/MaydayScreenShare_capabilities/1.3"

        val requestObject = DeviceCapabilitiesServiceRequest(
            capabilitiesStr,
            schema
        )
        val requestStr = json.encodeToString(requestObject)
        // Network failures record an IO failure metric. Every other failure records a counter and
        // a zero success event. Both are rethrown to the caller.
        val responseStr = try {
            registerCapabilities(requestStr)
        } catch (e: IOException) {
            logger.logErrorWithCause(TAG, "Failed to request capabilities due to network issue", e)
            metricsHelper.recordIoFailure(TAG, "PublishCapabilitiesFailed", e)
            throw e
        } catch (e: Exception) {
            logger.logErrorWithCause(TAG, "Failed to request capabilities from DCAPS API", e)
            metricsHelper.recordCounter(TAG, "PublishCapabilitiesFailed", 1.0)
            metricsHelper.countEvent(TAG, "PublishCapabilitiesSuccess", 0.0)
            throw e
        }

        // A response that does not decode throws here, before anything is cached, so the next call
        // retries the publish.
        val responseObject = json.decodeFromString<DeviceCapabilitiesServicePublishResponse>(responseStr)

        // Cache writes are best effort. A failure is logged and counted, but the publish result is
        // still returned, which leaves the cache stale until the next publish.
        try {
            val cacheCapabilitiesStr = json.encodeToString(capabilities)
            sharedPreferences.edit()
                .putString("capabilityToken", cacheCapabilitiesStr).apply()
        } catch (e: Exception) {
            logger.logErrorWithCause(TAG, "Failed to store current capabilities in cache", e)
            metricsHelper.recordCounter(TAG, "SetCapabilitiesCacheFailed", 1.0)
        }

        val successId = responseObject.success.capabilitySetId
        try {
            sharedPreferences.edit()
                .putString("successIdToken", successId).apply()
        } catch (e: Exception) {
            logger.logErrorWithCause(TAG, "Failed to store current capability success id in cache", e)
            metricsHelper.recordCounter(TAG, "SetCapabilitiesCacheFailed", 1.0)
        }
        logger.logInfo(TAG, "Recorded Capabilities to DCAPS setID: ${responseObject.success.capabilitySetId}")
        metricsHelper.countEvent(TAG, "PublishCapabilitiesSuccess", 1.0)
        return responseObject
    }
}
