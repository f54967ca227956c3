package com.amazon.tarazed.notification

import com.amazon.tarazed.logging.TarazedBaseLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notification.client.model.NotificationSource
import com.amazon.tarazed.notification.type.TarazedLaunchRequest
import kotlinx.serialization.json.Json

/**
 * Utility for recording the elapsed time since a session request was sent, emitted as a Timer metric.
 */
internal object NotificationReceiptMetrics {

    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Parses [payload] as a launch request to extract [TarazedLaunchRequest.notificationTime]
     * and records the delta between now and the notification timestamp as a Timer metric
     * for [source].
     */
    @JvmStatic
    fun recordReceiptDelay(
        metricsHelper: TarazedMetricsHelper,
        logger: TarazedBaseLogger,
        payload: String?,
        source: NotificationSource,
    ) {
        // Without a payload there is no notification time to measure against, so no metric is
        // recorded.
        if (payload == null) {
            logger.logWarning("NotificationReceiptMetrics", "Null payload for ${source.name} receipt delay metric, skipping")
            return
        }

        val notificationTime = try {
            json.decodeFromString<TarazedLaunchRequest>(payload).notificationTime
        } catch (e: Exception) {
            logger.logWarningWithException(
                "NotificationReceiptMetrics",
                "Unable to parse notificationTime for ${source.name} receipt delay metric",
                e
            )
            // Parse failures skip the metric instead of recording a misleading delay.
            return
        }

        // Milliseconds between now and the notification time; a device clock behind the sender's
        // gives a negative value.
        val delay = System.currentTimeMillis().toDouble() - notificationTime
        // Each source gets its own metric name through its suffix, keeping sources apart.
        val metricName = "SessionRequestReceiptDelay${source.getMetricSuffix()}"
        metricsHelper.recordTimer(
            "NotificationReceiptMetrics",
            metricName,
            delay,
            100
        )
    }
}
