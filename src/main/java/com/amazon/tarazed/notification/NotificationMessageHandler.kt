/*
 * Builds a start-session intent for TarazedSessionAndroidService that carries the raw launch
 * request, reads the warmSession flag from that request, and starts the service only on automotive
 * devices. On API 34 and up, warm sessions use startService and all others use
 * startForegroundService; below that, MultipleProfileHelper launches the service with the
 * foreground flag set to the opposite of the warm flag. Launch failures are logged and counted as
 * a metric.
 */
package com.amazon.tarazed.notification

import android.content.Context
import android.content.Intent
import android.os.Build
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notification.type.TarazedLaunchRequest
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService
import com.amazon.tarazed.utility.DeviceInfoUtility
import com.amazon.tarazed.utility.MultipleProfileHelper
import kotlinx.serialization.json.Json

/**
 * Handles the logic for processes the action of launching the Tarazed session given a disambiguated intent payload.
 */
internal class NotificationMessageHandler(
    private val logger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val deviceInfoUtility: DeviceInfoUtility,
) {

    /**
     * ignoreUnknownKeys lets the payload carry fields that TarazedLaunchRequest does not declare
     * without failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun handleLaunchRequest(context: Context, launchRequest: String) {
        val startIntent = Intent(context, TarazedSessionAndroidService::class.java).apply {
            action = "com.amazon.tarazed.START_SESSION"
            // The extra holds the unparsed string, so the service gets the request exactly as
            // passed in, even when the parse below fails.
            putExtra("com.amazon.tarazed.LAUNCH_REQUEST", launchRequest)
        }

        val isWarmSession = try {
            json.decodeFromString<TarazedLaunchRequest>(launchRequest).warmSession
        } catch (e: Exception) {
            logger.logWarningWithException("NotificationMessageHandler", "Failed to parse launch request for warm flag, defaulting to foreground", e)
            // A malformed request still launches a session, but as a foreground one.
            false
        }

        // check if feature is available, this API is not available on non-1P Android (3P Android) devices
        if (deviceInfoUtility.isAutomotive()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // warm sessions start as a plain service, others as a foreground service
                    if (isWarmSession) {
                        context.startService(startIntent)
                    } else {
                        context.startForegroundService(startIntent)
                    }
                } else {
                    // The third argument is true for non-warm requests; for example,
                    // warmSession=false passes true.
                    MultipleProfileHelper.launchTarazedService(context, startIntent, !isWarmSession)
                }
            } catch (exception: Exception) {
                logger.logErrorWithCause(
                    "NotificationMessageHandler",
                    "Unable to launch service due to reflection error",
                    exception
                )
                // Exceptions from either launch path are caught here and counted once, so they do
                // not reach the caller.
                metricsHelper.countEvent("NotificationMessageHandler", "1PLaunchReflectionError", 1.0)
            }
        } else {
            logger.logWarning("NotificationMessageHandler", "Not available on 3P devices, not sure how we got here")
        }
    }
}
