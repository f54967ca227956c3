package com.amazon.tarazed.ui.border

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.amazon.tarazed.R
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.ui.ViewGroupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The coloured frame around the screen (layout session_border) that tells the user the screen is
 * being shared. Shown and hidden on the main thread.
 */
class BorderManager(
    private val context: Context,
    private val viewGroupManager: ViewGroupManager,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) {
    private var border: View? = null

    val isShown: Boolean
        get() = border != null

    fun show() {
        coroutineScope.launch(dispatchers.main()) {
            if (border == null) {
                val view = LayoutInflater.from(context).inflate(R.layout.session_border, null)
                border = view
                viewGroupManager.addView(view, ViewGroupManager.ViewLayer.BORDER)
            }
        }
    }

    fun hide() {
        coroutineScope.launch(dispatchers.main()) {
            viewGroupManager.removeView(border)
            border = null
        }
    }
}
