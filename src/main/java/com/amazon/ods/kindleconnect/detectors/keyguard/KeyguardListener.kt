package com.amazon.ods.kindleconnect.detectors.keyguard

/**
 * Watches the device's keyguard while a session runs and pauses screen sharing when it shows.
 */
interface KeyguardListener {
    fun register()

    fun unregister()
}
