package com.amazon.ods.kindleconnect.util.accessibility;

import android.view.accessibility.AccessibilityManager;

import com.amazon.ods.kindleconnect.handlers.voiceview.VoiceViewManager;

/**
 * Interface for different implementations for (screen) accessibility
 * functionalities on Android
 */
public interface ScreenReader {
    /** Turns the screen reader on */
    void enable();

    /** Turns the screen reader off */
    void disable();

    /**
     * Starts observing.
     *
     * @param listener The listener instance to start observing
     */
    void startObserving(VoiceViewManager listener);

    /**
     * Stops observing.
     *
     * @param listener The listener instance to stop observing
     */
    void stopObserving(AccessibilityManager.AccessibilityStateChangeListener listener);

    /**
     * To query the enabled state of the screen reader
     *
     * @return true if the screen reader is enabled, false otherwise
     */
    boolean isEnabled();
}
