package com.amazon.tarazed.utility

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.WindowManager

/**
 * Wrapper for getting the display resolution for a given device.
 *
 * It obeys the following rules when making a call to get the resolution for a particular
 * [displayId]:
 * 1. If the device is on SDK34+, use the bounds of [WindowManager.getCurrentWindowMetrics].
 * 2. Otherwise, default to using [DisplayManager.getDisplay].
 */
internal class DisplayResolutionHelper(
    context: Context,
) {
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Use the most up to date logic to determine the display size in physical pixels.
     *
     * @param displayId The display ID to query
     * @return The phone's display size.
     */
    fun getDisplaySize(displayId: Int): Point? {
        val physicalSize: Point?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The display ID is not used here; the bounds of the current window are returned.
            val bounds = windowManager.currentWindowMetrics.bounds
            // On API 34 and above the size comes from the current window bounds, so it can differ
            // from the full display of the given ID.
            physicalSize = Point(
                bounds.width(),
                bounds.height()
            )
        } else {
            // Returns null here when no display matches the ID, and callers must handle that case.
            val currentDisplay = displayManager.getDisplay(displayId)

            if (currentDisplay != null) {
                val displaySize = Point()
                // getRealSize includes system decoration areas, giving the full physical size
                // rather than the app area.
                currentDisplay.getRealSize(displaySize)
                physicalSize = displaySize
            } else {
                physicalSize = null
            }
        }

        return physicalSize
    }
}
