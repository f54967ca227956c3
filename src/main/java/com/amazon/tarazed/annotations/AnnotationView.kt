package com.amazon.tarazed.annotations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.amazon.tarazed.types.annotations.RectangleAnnotation
import com.amazon.tarazed.utility.DeviceInfoUtility

/**
 * Full-screen transparent view that draws the agent's annotations: each rectangle's corners are
 * converted from the shared screen's coordinates to this device's (toScreenPoint) and outlined.
 * Call on the main thread.
 */
class AnnotationView(context: Context, private val deviceInfo: DeviceInfoUtility) : View(context) {
    private val rectangles = mutableListOf<RectangleAnnotation>()
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = STROKE_WIDTH
        color = Color.RED
    }

    val annotations: List<RectangleAnnotation>
        get() = rectangles.toList()

    fun addAnnotation(annotation: RectangleAnnotation) {
        rectangles.add(annotation)
        invalidate()
    }

    fun clear() {
        rectangles.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (rectangle in rectangles) {
            val p0 = rectangle.p0.toScreenPoint(this, deviceInfo)
            val p1 = rectangle.p1.toScreenPoint(this, deviceInfo)
            canvas.drawRect(minOf(p0.x, p1.x), minOf(p0.y, p1.y), maxOf(p0.x, p1.x), maxOf(p0.y, p1.y), paint)
        }
    }

    companion object {
        private const val STROKE_WIDTH = 6f
    }
}
