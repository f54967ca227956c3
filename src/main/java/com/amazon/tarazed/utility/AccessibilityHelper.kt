package com.amazon.tarazed.utility

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.UUID

/**
 * Helper for accessibility functionality, such as announcing to screen readers.
 */
object AccessibilityHelper {
    @JvmField
    var accessibilityManager: AccessibilityManager = DefaultAccessibilityManager()
    private var textToSpeech: TextToSpeech? = null
    private var ttsStatus: Int? = null
    private val pendingAnnouncements = mutableListOf<CharSequence>()

    /**
     * Announces the provided string to screen readers like TalkBack.
     * If TTS is not yet initialized, then resubmits a new announcement
     * request after initialization is finished.
     *
     * @param context context needed to interact with system features, like accessibility
     * @param string text to announce
     */
    fun announce(
        context: Context,
        string: CharSequence,
    ) {
        // Skips TTS setup entirely when no accessibility service is on, so no engine is created
        // for users without a screen reader.
        if (!accessibilityManager.isAccessibilityEnabled(context)) {
            return
        }
        // The engine is created once and kept; calls made before the init callback wait for it,
        // later calls speak directly. A failed engine is replaced on the next call.
        if (textToSpeech == null || (ttsStatus != null && ttsStatus != TextToSpeech.SUCCESS)) {
            textToSpeech?.shutdown()
            ttsStatus = null
            pendingAnnouncements.add(string)
            textToSpeech =
                TextToSpeech(context) { status -> // reattempt announcements after initialization is finished
                    // Runs once initialization finishes; waiting announcements are spoken only
                    // when the engine initialized successfully.
                    ttsStatus = status
                    if (status == TextToSpeech.SUCCESS) {
                        pendingAnnouncements.forEach { speak(context, it) }
                    }
                    pendingAnnouncements.clear()
                }
        } else if (ttsStatus == null) {
            pendingAnnouncements.add(string)
        } else {
            speak(context, string)
        }
    }

    /**
     * Wrapper for TextToSpeech to speak out loud.
     * @param context context needed to interact with system features, like accessibility
     * @param string text to announce
     */
    fun speak(
        context: Context,
        string: CharSequence,
    ) {
        // Uses the first configured locale each time, so the spoken language follows the current
        // device setting.
        textToSpeech?.setLanguage(context.resources.configuration.locales.get(0))
        // QUEUE_ADD appends rather than interrupting an announcement in progress; a random
        // utterance ID keeps each request distinct.
        textToSpeech?.speak(string, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString())
    }

    /**
     * Default implementation for AccessibilityManager.
     */
    class DefaultAccessibilityManager : AccessibilityManager {
        override fun isAccessibilityEnabled(context: Context): Boolean {
            val accessibilityManager =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as
                        android.view.accessibility.AccessibilityManager

            return accessibilityManager.isEnabled
        }
    }
}
