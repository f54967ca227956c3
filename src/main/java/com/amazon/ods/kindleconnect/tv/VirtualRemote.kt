/*
 * Shows a remote-control picture in the TV UI and briefly overlays an image of the pressed button
 * on it. The init block registers a reinflation listener with TVUIManager, and every reinflation
 * reloads the base graphic and replaces remoteContainer. Until the first reinflation the container
 * is null and highlights are not attached. Drawables are looked up by names built from the current
 * remote's graphicName, and a highlight stays up until 1.5 seconds after the most recent press.
 */
package com.amazon.ods.kindleconnect.tv

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedBaseLogger
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.ui.tv.TVUIManager

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Displays a static graphic image of the remote button corresponding to the received inputKeyCode
 */
class VirtualRemote(
    private val context: Context,
    private val logger: TarazedSessionLogger,
    private val mTVRemoteHelper: TVRemoteHelper,
    private val mTVUIManager: TVUIManager,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) {

    // FrameLayout containing remote image
    private var remoteContainer: FrameLayout? = null

    // Highlighted button image, and the job that removes it so it can be cancelled if needed
    private val highlightView: ImageView = ImageView(context)
    /**
     * Holds the pending removal for the latest press only; each press cancels it before launching
     * a new one, and both steps run on the main dispatcher.
     */
    private var highlightJob: Job? = null

    init {
        val listener = object : TVUIManager.TVUIReinflatedListener {
            override fun onReinflated() {
                loadRemoteGraphic()
            }
        }
        mTVUIManager.reinflatedListeners.add(listener)
    }

    fun highlightRemoteButton(inputKeyCode: Int) {
        val context = this.context

        // Show the highlighted remote button image on the main thread
        coroutineScope.launch(dispatchers.main()) {
            logger.logInfo(PILLAR, "highlightRemoteButton - enter")
            // Keycodes missing from RemoteKey.keycodeMap become "unknown", so the drawable name
            // keeps the remote_<graphicName>_<key> form.
            val keyPress = RemoteKey.keycodeMap[inputKeyCode]?.name?.lowercase(Locale.US) ?: "unknown"
            val drawableName = "remote_${mTVRemoteHelper.currentRemote.graphicName}_$keyPress"
            val drawableId = context.resources.getIdentifier(
                drawableName,
                DRAWABLE,
                context.packageName
            )

            // Load highlighted remote button image
            highlightView.setImageResource(drawableId)
            // The highlight takes the container's measured size so it covers the whole remote
            // image; with no container, both sides are 0.
            val lp = FrameLayout.LayoutParams(
                remoteContainer?.measuredWidth ?: 0,
                remoteContainer?.measuredHeight ?: 0
            )

            // If not present in container, add it
            if (remoteContainer?.indexOfChild(highlightView) == -1) {
                // indexOfChild is -1 only when a container exists and lacks the view, so a null
                // container skips the add and the view is never added twice. A view still held by
                // a container from before reinflation is detached from it first.
                (highlightView.parent as? ViewGroup)?.removeView(highlightView)
                remoteContainer?.addView(highlightView, lp)
            }
            TarazedBaseLogger.logDebug(PILLAR, "Displayed remote button highlight")

            // Cancel any pending removal of the previous highlight
            highlightJob?.cancel()

            // If a remote button has been pushed, wait X ms before removing highlight image
            highlightJob = coroutineScope.launch(dispatchers.default) {

                // For example, with presses at 0 ms and 1000 ms, the second press cancels the
                // first job, so the highlight is removed at 2500 ms rather than 1500 ms.
                delay(REMOTE_BUTTON_HIGHLIGHT_DELAY_MILLIS)
                if (isActive) {
                    // This runs as a child of highlightJob, so cancelling that job before the
                    // removal runs also cancels the removal.
                    this.launch(dispatchers.main()) {
                        // Remove highlighted remote button image
                        TarazedBaseLogger.logDebug(PILLAR, "remoteTimer.run - remove View")
                        remoteContainer?.removeView(highlightView)
                    }
                }
            }
        }
    }

    /**
     * Load graphic image of remote into the TV UI.
     */
    private fun loadRemoteGraphic() {
        val context = this.context
        val drawableName = "remote_${mTVRemoteHelper.currentRemote.graphicName}"
        val drawableId = context.resources.getIdentifier(
            drawableName,
            DRAWABLE,
            context.packageName
        )
        // Replaces the previous container reference, so later highlights attach to the newest
        // graphic.
        remoteContainer = mTVUIManager.addRemoteGraphic(drawableId)
    }

    companion object {
        private const val PILLAR = "VirtualRemote"
        private const val DRAWABLE = "drawable"
        private const val REMOTE_BUTTON_HIGHLIGHT_DELAY_MILLIS = 1500L
    }
}
