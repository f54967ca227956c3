package com.amazon.ods.kindleconnect.detectors.keyguard

import com.amazon.tarazed.logging.TarazedSessionLogger

/**
 * Starts and stops the device's keyguard listener with the session.
 */
class KeyguardDetector(private val logger: TarazedSessionLogger, private val listener: KeyguardListener) {
    fun startListening() {
        logger.logInfo(TAG, "Start listening for keyguard: ${listener.javaClass.simpleName}")
        listener.register()
    }

    fun stopListening() {
        logger.logInfo(TAG, "Stop listening for keyguard")
        listener.unregister()
    }

    companion object {
        private const val TAG = "KeyguardDetector"
    }
}
