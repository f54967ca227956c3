package com.amazon.tarazed.rotation.android

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.rotation.DeviceRotationHandler
import com.amazon.tarazed.rotation.RotationListener
import com.amazon.tarazed.utility.DisplayResolutionHelper

/**
 * Listens to the system's display changes and tells each added handler when the default
 * display's rotation (Surface.ROTATION_0 .. ROTATION_270) changes.
 */
class DisplayRotationListener internal constructor(
    context: Context,
    private val logger: TarazedSessionLogger,
    private val displayResolutionHelper: DisplayResolutionHelper
) : RotationListener(), DisplayManager.DisplayListener {
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private var rotation = currentRotation()

    fun add(handler: DeviceRotationHandler) {
        addRotationHandler(handler)
    }

    override fun onDisplayAdded(displayId: Int) {
    }

    override fun onDisplayRemoved(displayId: Int) {
    }

    override fun onDisplayChanged(displayId: Int) {
        if (displayId != Display.DEFAULT_DISPLAY) {
            return
        }
        val newRotation = currentRotation()
        if (newRotation == rotation) {
            return
        }
        val oldRotation = rotation
        rotation = newRotation
        logger.logInfo(TAG, "Rotation $oldRotation -> $newRotation, display size ${displayResolutionHelper.getDisplaySize(displayId)}")
        handlers.toList().forEach { (it as DeviceRotationHandler).onRotationChanged(oldRotation, newRotation) }
    }

    private fun currentRotation(): Int = displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.rotation ?: 0

    companion object {
        private const val TAG = "DisplayRotationListener"
    }
}
