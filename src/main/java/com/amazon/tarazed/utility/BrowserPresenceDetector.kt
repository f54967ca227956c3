package com.amazon.tarazed.utility

import android.content.Context
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.signaling.TarazedEventDispatcher
import com.amazon.tarazed.signaling.TarazedIoTManager
import com.amazon.tarazed.signaling.net.IoTSocketHelper
import kotlinx.coroutines.CoroutineScope

/**
 * The library component's detector of the agent's browser on the session's signaling channel,
 * handed to TarazedResourceManager; nothing asks it anything yet.
 */
class BrowserPresenceDetector(
    val context: Context,
    val logger: TarazedSessionLogger,
    val metricsHelper: TarazedMetricsHelper,
    val notifier: TarazedSessionNotifier,
    val eventDispatcher: TarazedEventDispatcher,
    val socketHelper: IoTSocketHelper,
    val scope: CoroutineScope,
    val iotManager: TarazedIoTManager,
)
