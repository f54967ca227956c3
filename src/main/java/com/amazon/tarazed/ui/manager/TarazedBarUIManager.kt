package com.amazon.tarazed.ui.manager

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.databinding.Observable
import com.amazon.tarazed.annotations.AnnotationView
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.rotation.DeviceRotationHandler
import com.amazon.tarazed.rotation.android.DisplayRotationListener
import com.amazon.tarazed.ui.ViewGroupManager
import com.amazon.tarazed.ui.border.BorderManager
import com.amazon.tarazed.ui.menu.MenuBarManager
import com.amazon.tarazed.utility.DeviceInfoUtility
import kotlinx.coroutines.CoroutineScope

/**
 * The session UI of devices with a touch screen: the control bar once media connects, the border
 * while the screen is shared, messages as toasts; everything goes at session end. A rotation
 * clears the annotations, which were drawn for the old orientation.
 */
class TarazedBarUIManager(
    private val context: Context,
    private val viewGroupManager: ViewGroupManager,
    private val notifier: TarazedSessionNotifier,
    private val logger: TarazedSessionLogger,
    private val borderManager: BorderManager,
    val menuBarManager: MenuBarManager,
    private val metricsHelper: TarazedMetricsHelper,
    private val handler: Handler,
    private val deviceInfoUtility: DeviceInfoUtility,
    private val annotationView: AnnotationView,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) : TarazedUIManager {
    init {
        notifier.register(::onEvent, ListenerPriority.LOW, true)
        menuBarManager.borderVisibility.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (menuBarManager.borderVisibility.get()) borderManager.show() else borderManager.hide()
            }
        })
    }

    private fun onEvent(event: TarazedNotificationEvent) {
        when (event) {
            TarazedNotificationEvent.MEDIA_CONNECTED -> {
                logger.logInfo(TAG, "Media connected, showing the control bar")
                menuBarManager.show()
            }
            TarazedNotificationEvent.SESSION_END -> hide()
            else -> {
                // Not handled
            }
        }
    }

    override fun addRotationListener(onRotationChanged: DisplayRotationListener) {
        onRotationChanged.add(object : DeviceRotationHandler {
            override fun onRotationChanged(oldRotation: Int, newRotation: Int) {
                handler.post { annotationView.clear() }
                metricsHelper.recordCounter(TAG, "Rotation", 1.0)
            }
        })
    }

    override fun hide() {
        menuBarManager.hide()
        borderManager.hide()
    }

    override fun showMessage(message: String) {
        handler.post { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
    }

    companion object {
        private const val TAG = "TarazedBarUIManager"
    }
}
