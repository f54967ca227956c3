package com.amazon.ods.kindleconnect.util.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.amazon.ods.kindleconnect.handlers.voiceview.VoiceViewManager
import com.amazon.tarazed.logging.TarazedSessionLogger
import unnamed.TouchExplorationListener

/**
 * Screen reader implementation for AOSP devices, based on the touch exploration state
 * of the accessibility manager.
 */
class AndroidScreenReader(private val logger: TarazedSessionLogger, context: Context) :
    ScreenReader {
    /**
     * The lookup is done once at construction, so the context passed in is used only here and is
     * not retained.
     */
    private val accessibilityManager: AccessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    /**
     * Holds the listener registered by startObserving so stopObserving can remove the same
     * instance; it stays null until observing starts.
     */
    private var touchExplorationListener: TouchExplorationListener? = null

    companion object {
        private const val TAG = "AndroidScreenReader"
    }

    override fun enable() {
        // No-op for AndroidScreenReader as we don't have a way to enable screen reader on AOSP devices.
        logger.logWarning(TAG, "Screen reader toggle not supported on AOSP devices")
    }

    override fun disable() {
        // No-op for AndroidScreenReader as we don't have a way to disable screen reader on AOSP devices
        logger.logWarning(TAG, "Screen reader toggle not supported on AOSP devices")
    }

    /**
     * Touch exploration being on is taken as the screen reader being active, since enable and
     * disable cannot change it here.
     */
    override fun isEnabled(): Boolean {
        return accessibilityManager.isTouchExplorationEnabled
    }

    override fun startObserving(manager: VoiceViewManager) {
        logger.logInfo(TAG, "Registering screen reader setting observer")
        val listener = TouchExplorationListener(manager)
        // Each call registers a new listener and overwrites the stored one, so calling this twice
        // leaves the earlier listener registered.
        accessibilityManager.addTouchExplorationStateChangeListener(listener)
        touchExplorationListener = listener
    }

    /**
     * The handler argument is not used; only the stored touch exploration listener is removed, and
     * nothing happens if observing never started.
     */
    override fun stopObserving(onStateChangeHandler: AccessibilityManager.AccessibilityStateChangeListener) {
        touchExplorationListener?.let {
            logger.logInfo(TAG, "Unregistering screen reader setting observer")
            accessibilityManager.removeTouchExplorationStateChangeListener(it)
        }
    }

}
