package com.amazon.ods.kindleconnect.detectors.keyguard

import com.amazon.tarazed.logging.TarazedSessionLogger

/**
 * FireTV shows no keyguard over shared content, so there is nothing to watch.
 */
class KeyguardListenerFireTV(private val logger: TarazedSessionLogger) : KeyguardListener {
    override fun register() {
        logger.logInfo(TAG, "No keyguard on FireTV, not listening")
    }

    override fun unregister() {
        logger.logInfo(TAG, "No keyguard on FireTV, nothing to unregister")
    }

    companion object {
        private const val TAG = "KeyguardListenerFireTV"
    }
}
