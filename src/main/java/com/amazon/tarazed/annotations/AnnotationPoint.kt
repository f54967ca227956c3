package com.amazon.tarazed.annotations

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.WindowMetrics
import com.amazon.tarazed.types.annotations.AnnotationPoint
import com.amazon.tarazed.types.rotation.Rotation
import com.amazon.tarazed.utility.DeviceInfoUtility
import com.amazon.tarazed.utility.FOS5HackHelper

/**
 * Determine if the point is within the bounds of the screen.
 */
fun AnnotationPoint.isPointOnScreen(view: View, deviceInfo: DeviceInfoUtility): Boolean {
    val size = Point()
    view.display.getSize(size)

    // Automotive devices that are not Fire TV skip bounds checking and accept every point.
    return if (deviceInfo.isAutomotive() && !deviceInfo.isFireTv()) {
        true
    } else {
        if (deviceInfo.isAutomotive() && deviceInfo.isFireTv()) {
            view.display.getRealSize(size)
        }
        // Bounds are inclusive, so a point exactly at the width or height still counts as on
        // screen.
        this.x >= 0 && this.x <= size.x && this.y >= 0 && this.y <= size.y
    }
}

/**
 * Convert the normalized annotation point to screen coordinates for this device.
 * @param view View from which the point is generated
 * @param deviceInfo Device information used to pick the coordinate mapping
 */
fun AnnotationPoint.toScreenPoint(view: View, deviceInfo: DeviceInfoUtility): AnnotationPoint {
    if (deviceInfo.isAutomotive()) {
        if (deviceInfo.isFireTv()) {
            val point = Point()
            view.display.getRealSize(point)

            /*
             * On FOS5 we scale x axis based on video dimensions. Apply scale here therefore
             * allowing touch events to be scaled appropriately.
             */
            val display = view.display
            val videoParameters = FOS5HackHelper.arcusHelper.getVideoParameters()
            val realSize = Point()
            display.getRealSize(realSize)

            val rotation = display.rotation
            var xCord = realSize.x * this.x
            // Only portrait-aligned rotations 0 and 180 get video scaling; other rotations keep
            // the plain x times real width.
            if (rotation == Rotation.ROTATION_0.ordinal || rotation == Rotation.ROTATION_180.ordinal) {
                // Scale x axis based on video dimensions
                val max = Math.max(realSize.x, realSize.y)
                val min = Math.min(realSize.x, realSize.y)
                // Width is capped at the maximum video dimension; for a 1920 by 1080 screen with a
                // 1280 cap, newWidth is 1280.
                val newWidth = Math.min(max, videoParameters.maxVideoDimension).toFloat()
                val scaledWidth = newWidth / max.toFloat() * max.toFloat()
                val scaledHeight =
                    Math.min(scaledWidth / max.toFloat() * min, scaledWidth) / scaledWidth * scaledWidth / realSize.y
                val widthFraction = scaledHeight * realSize.x.toFloat() / scaledWidth
                // widthFraction is the fraction of the width the scaled video covers; the normalized
                // x is shifted by the centred margin and stretched back, so x equal to 0.5 always
                // maps to half the real width.
                xCord = (this.x - (1 - widthFraction) / 2) / widthFraction * realSize.x.toFloat()
            }
            // y subtracts the part of the real screen height not covered by the view, such as
            // system bars above it.
            return AnnotationPoint(
                xCord,
                (this.y * point.y.toFloat() - (point.y - view.height).toFloat())
            )
        } else if (deviceInfo.isKindle()) {
            val windowManager: WindowManager =
                view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
            val statusBarHeight: Int = Resources.getSystem().getDimensionPixelOffset(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            )
            Log.i(
                "AnnotationPoint", "Status bar height: $statusBarHeight"
            )
            // Kindle uses window metrics instead of display size and removes the status bar height
            // from y, since the window bounds include it.
            return AnnotationPoint(
                this.x * windowMetrics.bounds.width(), this.y * windowMetrics.bounds.height() - statusBarHeight
            )
        } else {
            val point = Point()
            view.display.getRealSize(point)

            return AnnotationPoint(
                this.x * point.x.toFloat(),
                (this.y * point.y.toFloat() - (point.y - view.height).toFloat())
            )
        }
    } else {
        val point = Point()
        view.display.getRealSize(point)

        /*
         * Multiply by x and y dimension of screen to get actual screen co-ordinates of
         * annotation. Annotation co-ordinates are relative to screen size.
         * For Android the co-ordinates are normalized for the SurfaceView
         * which can be smaller than the actual screen size. Therefore extra work is required to
         * account for toolbars etc that are overlaid on top of the SurfaceView.
         */
        var xCord = this.x * point.x.toFloat()
        val yCord = this.y * point.y.toFloat()

        val point3 = Point()
        view.display.getRealSize(point3)

        // account for potential navigation bar on rotated surface
        if (view.display.rotation == Rotation.ROTATION_270.ordinal) {
            // At 270 degrees the navigation bar sits on the left, so x is shifted by the gap
            // between real width and view width.
            xCord -= point3.x - view.width
        }

        val point2 = Point()
        val point1 = Point()
        view.display.getRealSize(point1)
        view.display.getSize(point2)

        // account for potential navigation bar (physical or software)
        val yOffset = if (view.display.rotation == Rotation.ROTATION_180.ordinal) {
            point1.y - point2.y
        } else {
            point2.y - view.height
        }

        return AnnotationPoint(xCord, yCord - yOffset)
    }
}
