package com.amazon.tarazed.ui

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import javax.inject.Provider

/**
 * Puts the session's views on screen, each in its own overlay window of the type the device
 * allows (WindowParamsHelper). Views of a lower [ViewLayer] are drawn below those of a higher
 * one: when a view is added, the windows of the layers above it are re-added on top. Call on the
 * main thread.
 */
class ViewGroupManager(
    private val context: Context,
    private val deviceInfoUtility: DeviceInfoUtilityAndroid,
    private val coroutineScope: CoroutineScope,
    private val amazonInputManagerProvider: Provider<*>,
    private val dispatchers: DispatcherProvider
) {
    /**
     * The stacking order, bottom first. Annotations and the border cover the screen and let
     * touches through; the other layers take touches on their own area only.
     */
    enum class ViewLayer(val touchable: Boolean) {
        ANNOTATIONS(false),
        BORDER(false),
        TV_UI(false),
        MENU(true),
        TOAST(false)
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val views = LinkedHashMap<View, ViewLayer>()

    /** Starts a session's UI: takes away any views an earlier session left on screen. */
    suspend fun initialize() = withContext(dispatchers.main()) {
        removeAllViews()
    }

    /** Ends a session's UI: the given view (which may be null) and every other view go. */
    suspend fun detach(view: View?) = withContext(dispatchers.main()) {
        removeView(view)
        removeAllViews()
    }

    fun addView(view: View, layer: ViewLayer) {
        addView(view, layer, layoutParams(layer))
    }

    fun addView(view: View, layer: ViewLayer, params: WindowManager.LayoutParams) {
        if (views.containsKey(view)) {
            return
        }
        val above = views.filterValues { it > layer }
        above.keys.forEach { windowManager.removeView(it) }
        windowManager.addView(view, params)
        views[view] = layer
        // Re-adding brings the higher layers back on top, in the order they were added.
        above.keys.forEach { windowManager.addView(it, it.layoutParams) }
    }

    fun updateView(view: View, params: WindowManager.LayoutParams) {
        if (views.containsKey(view)) {
            windowManager.updateViewLayout(view, params)
        }
    }

    fun removeView(view: View?) {
        if (view != null && views.remove(view) != null) {
            windowManager.removeView(view)
        }
    }

    fun removeAllViews() {
        views.keys.toList().forEach { removeView(it) }
    }

    fun hasView(view: View?): Boolean = views.containsKey(view)

    /**
     * Full-screen and untouchable for the covering layers; wrapped, touchable and at the top
     * centre for the others.
     */
    fun layoutParams(layer: ViewLayer): WindowManager.LayoutParams {
        val params = WindowParamsHelper.createLayoutParams(deviceInfoUtility)
        params.format = PixelFormat.TRANSLUCENT
        if (layer.touchable) {
            params.flags = params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        } else if (layer == ViewLayer.TOAST) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        return params
    }
}
