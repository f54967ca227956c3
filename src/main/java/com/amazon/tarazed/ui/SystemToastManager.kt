package com.amazon.tarazed.ui

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.amazon.tarazed.R
import com.amazon.tarazed.utility.DeviceInfoUtility

/**
 * Shows a short message at the bottom of the screen in an overlay window (the Fire TV look on
 * TVs, the touchable look elsewhere) and takes it away after [TOAST_DURATION_MS]; a new message
 * replaces the one on screen. Runs its window work on the handler's thread.
 */
class SystemToastManager(
    private val context: Context,
    private val handler: Handler,
    private val deviceInfoUtility: DeviceInfoUtility
) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var current: SystemToast? = null
    private val dismiss = Runnable { dismissNow() }

    fun showToast(message: String) {
        handler.post {
            dismissNow()
            val layout = if (deviceInfoUtility.isFireTv()) R.layout.firetv_toast else R.layout.touchable_toast
            val view = LayoutInflater.from(context).inflate(layout, null)
            view.requireViewById<TextView>(R.id.system_toast_message).text = message
            val toast = SystemToast(context, view, TOAST_DURATION_MS.toInt(), handler, deviceInfoUtility)
            val params = WindowParamsHelper.createLayoutParams(deviceInfoUtility)
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
            windowManager.addView(view, params)
            toast.shown = true
            current = toast
            handler.postDelayed(dismiss, TOAST_DURATION_MS)
        }
    }

    /** The message on screen, or null. */
    fun currentMessage(): CharSequence? =
        current?.view?.requireViewById<TextView>(R.id.system_toast_message)?.text

    fun dismissToast() {
        handler.post { dismissNow() }
    }

    private fun dismissNow() {
        handler.removeCallbacks(dismiss)
        val toast = current ?: return
        if (toast.shown) {
            windowManager.removeView(toast.view)
            toast.shown = false
        }
        current = null
    }

    companion object {
        const val TOAST_DURATION_MS = 3500L
    }
}
