package com.amazon.ods.kindleconnect.handlers.inputinject

import android.app.Instrumentation
import android.os.SystemClock
import android.view.Display
import android.view.MotionEvent
import com.amazon.ods.kindleconnect.handlers.inputinject.types.InputEvent
import com.amazon.ods.kindleconnect.handlers.inputinject.types.KeyInputEvent
import com.amazon.ods.kindleconnect.handlers.inputinject.types.TouchInputEvent
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.utility.DisplayResolutionHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Injects the agent's touches and key presses into the device's input stream (the app holds the
 * system's INJECT_EVENTS permission). Injection waits for the input to be delivered, so it runs
 * off the main thread, one event after another.
 */
abstract class InputInjector internal constructor(
    protected val logger: TarazedSessionLogger,
    private val coroutineScope: CoroutineScope,
    private val injectionContext: CoroutineContext,
    private val displayResolutionHelper: DisplayResolutionHelper,
) {
    private val instrumentation = Instrumentation()
    private var downTime = 0L

    fun inject(event: InputEvent) {
        coroutineScope.launch(injectionContext) {
            try {
                when (event) {
                    is TouchInputEvent -> injectTouch(event)
                    is KeyInputEvent -> injectKey(event.keyCode)
                }
            } catch (e: SecurityException) {
                logger.logErrorWithCause(TAG, "Not allowed to inject input", e)
            }
        }
    }

    private fun injectTouch(event: TouchInputEvent) {
        val action = when (event.action) {
            "down" -> MotionEvent.ACTION_DOWN
            "move" -> MotionEvent.ACTION_MOVE
            "up" -> MotionEvent.ACTION_UP
            else -> {
                logger.logWarning(TAG, "Unknown touch action: ${event.action}")
                return
            }
        }
        val size = displayResolutionHelper.getDisplaySize(Display.DEFAULT_DISPLAY)
        if (size == null) {
            logger.logWarning(TAG, "No display size, touch dropped")
            return
        }
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now
        }
        val motionEvent = MotionEvent.obtain(downTime, now, action, event.x * size.x, event.y * size.y, 0)
        instrumentation.sendPointerSync(motionEvent)
        motionEvent.recycle()
    }

    protected open fun injectKey(keyCode: Int) {
        instrumentation.sendKeyDownUpSync(keyCode)
    }

    companion object {
        private const val TAG = "InputInjector"
    }
}
