package com.amazon.tarazed.ui.tv

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.amazon.tarazed.R
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.ui.ViewGroupManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The TV overlay (layout tv_ui): a scrim with the "hold back for options" hint and a container
 * for the virtual remote's picture. Each time it is inflated, the listeners in
 * [reinflatedListeners] hear of it so they can put their graphics back. [move] flips the remote
 * picture between the bottom-right and the top-right corner.
 */
class TVUIManager(
    private val logger: TarazedSessionLogger,
    private val viewGroupManager: ViewGroupManager,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) {
    /** Told each time the TV UI is inflated again. */
    interface TVUIReinflatedListener {
        fun onReinflated()
    }

    val reinflatedListeners: MutableList<TVUIReinflatedListener> = mutableListOf()

    private var tvView: View? = null
    private var atTop = false

    /** Inflates the TV UI and adds it under the menus. */
    fun show(context: Context) {
        coroutineScope.launch(dispatchers.main()) {
            hideNow()
            val view = LayoutInflater.from(context).inflate(R.layout.tv_ui, null)
            tvView = view
            placeRemote()
            viewGroupManager.addView(view, ViewGroupManager.ViewLayer.TV_UI)
            logger.logInfo(TAG, "TV UI shown")
            reinflatedListeners.toList().forEach { it.onReinflated() }
        }
    }

    fun hide() {
        coroutineScope.launch(dispatchers.main()) { hideNow() }
    }

    private fun hideNow() {
        viewGroupManager.removeView(tvView)
        tvView = null
    }

    /**
     * Shows the drawable in the remote container and returns the container, or null while the TV
     * UI is not inflated.
     */
    fun addRemoteGraphic(drawableId: Int): FrameLayout? {
        val view = tvView ?: return null
        view.requireViewById<ImageView>(R.id.virtual_remote_image).setImageResource(drawableId)
        return view.findViewById(R.id.virtual_remote_container)
    }

    /** Moves the remote picture to the other corner. */
    fun move() {
        coroutineScope.launch(dispatchers.main()) {
            atTop = !atTop
            placeRemote()
            logger.logInfo(TAG, "TV UI moved to the " + if (atTop) "top" else "bottom")
        }
    }

    private fun placeRemote() {
        val container = tvView?.requireViewById<View>(R.id.virtual_remote_container) ?: return
        val params = container.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.END or if (atTop) Gravity.TOP else Gravity.BOTTOM
        container.layoutParams = params
    }

    companion object {
        private const val TAG = "TVUIManager"
    }
}
