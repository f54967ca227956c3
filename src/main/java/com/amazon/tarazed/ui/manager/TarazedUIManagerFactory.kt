package com.amazon.tarazed.ui.manager

import android.content.Context
import android.os.Handler
import androidx.databinding.ObservableField
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.ui.ViewGroupManager
import com.amazon.tarazed.ui.menu.databinding.PlaybackState
import com.amazon.tarazed.ui.tv.TVUIManager
import kotlinx.coroutines.CoroutineScope

/**
 * What the resource manager builds the session UI from (TarazedResourceManagerInitializeUI), and
 * the playback state that the session sets and the bar's managers read.
 */
class TarazedUIManagerFactory(
    val context: Context,
    val viewGroupManager: ViewGroupManager,
    val logger: TarazedSessionLogger,
    val metricsHelper: TarazedMetricsHelper,
    val notifier: TarazedSessionNotifier,
    val tvUIManager: TVUIManager,
    val handler: Handler,
    val scope: CoroutineScope,
    val dispatcherProvider: DispatcherProvider
) {
    val playbackStateObservable = ObservableField<PlaybackState?>()
}
