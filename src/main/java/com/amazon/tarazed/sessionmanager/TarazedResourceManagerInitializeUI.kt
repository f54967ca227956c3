/*
 * Builds the session UI after the view manager is initialized. Supported devices get a bar-style
 * manager whose menu bar shares a media-connected flag; the others get a drawer-style manager with
 * a toast manager. Each branch makes its own BorderManager. Off emulators, rotation handling is
 * then attached to a display listener registered with the system DisplayManager.
 */
package com.amazon.tarazed.sessionmanager

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import androidx.databinding.ObservableBoolean
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.ui.SystemToastManager
import com.amazon.tarazed.ui.border.BorderManager
import com.amazon.tarazed.ui.manager.TarazedBarUIManager
import com.amazon.tarazed.ui.manager.TarazedDrawerUIManager
import com.amazon.tarazed.ui.menu.MenuBarManager
import com.amazon.tarazed.ui.menu.MenuDrawerManager
import com.amazon.tarazed.ui.menu.databinding.BorderVisibilityObservable
import com.amazon.tarazed.ui.menu.databinding.MediaConnectedManager

internal suspend fun TarazedResourceManager.initializeUIElements(handler: Handler) {
    viewManager.initialize()
    // This throws if annotationView is still null once initialize() has run; the bar branch needs
    // it.
    val view = annotationView!!
    uiManager = factory.run {
        if (deviceInfoUtility.isSupported()) {
            val borderManager = BorderManager(context, viewGroupManager, scope, dispatcherProvider)
            // One ObservableBoolean is shared by MediaConnectedManager, MenuBarManager and
            // BorderVisibilityObservable, so all three read the same media-connected state.
            val mediaConnected = ObservableBoolean(false)
            notifier.register(MediaConnectedManager(mediaConnected).notificationHandler, ListenerPriority.HIGH, true)
            // Inside factory.run, this.handler is the factory's handler, not the handler
            // parameter, which is used only for the display listener.
            TarazedBarUIManager(
                context, viewGroupManager, notifier, logger,
                borderManager,
                MenuBarManager(
                    context, viewGroupManager, playbackStateObservable,
                    mediaConnected, notifier,
                    BorderVisibilityObservable(
                        playbackStateObservable,
                        mediaConnected
                    ), scope, dispatcherProvider
                ), metricsHelper, this.handler, deviceInfoUtility, view, scope,
                dispatcherProvider
            )
        } else {
            val borderManager = BorderManager(context, viewGroupManager, scope, dispatcherProvider)
            TarazedDrawerUIManager(
                context,
                viewGroupManager,
                deviceInfoUtility,
                notifier,
                logger,
                tvUIManager,
                this.handler,
                scope,
                dispatcherProvider,
                SystemToastManager(context, this.handler, deviceInfoUtility),
                borderManager,
                MenuDrawerManager(
                    context, viewGroupManager, deviceInfoUtility, logger,
                    scope, dispatcherProvider
                )
            )
        }
    }
    if (!deviceInfoUtility.isEmulator()) {
        uiManager?.addRotationListener(displayListener)
        displayListener.add(AnnotationRotationHandler())
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Callbacks run on the given handler's thread; registration comes only after uiManager and
        // the rotation handler have been added to the listener.
        displayManager.registerDisplayListener(displayListener, handler)
    }
}
