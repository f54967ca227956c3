/*
 * Picks which known TV remote model is attached by matching each input device's vendor and product
 * ID pair against TVRemote.REMOTE_MAP, falling back to defaultRemote.
 */
package com.amazon.ods.kindleconnect.tv

import android.content.Context
import android.hardware.input.InputManager

import com.amazon.tarazed.logging.TarazedSessionLogger

/**
 * Helper class to determine current TV remote
 */
class TVRemoteHelper(
    private val logger: TarazedSessionLogger,
    context: Context
) {

    private val inputManager =
        context.getSystemService(Context.INPUT_SERVICE) as InputManager

    /**
     * The value is computed once on first access and cached, so input devices attached later are
     * never seen; the first device whose pair is in the map wins.
     */
    val currentRemote by lazy {
        // Default remote if MSS-known remote not found in remoteMap
        var returnRemote = defaultRemote
        var warningMsg = ""

        // Loop over all input devices to find known remote
        run loop@{
            inputManager.inputDeviceIds.forEach { id ->
                val inputDevice = inputManager.getInputDevice(id)
                if (inputDevice == null) {
                    warningMsg = "Could not get input device from " +
                            "InputManager; using default remote"
                    // The scan stops at the first device that cannot be read, keeping the default
                    // remote and skipping the later warning, so this message is the one logged.
                    return@loop
                }
                inputDevice.apply {
                    val idPair = Pair(vendorId, productId)
                    TVRemote.REMOTE_MAP[idPair]?.let {
                        returnRemote = it
                        return@loop
                    }
                }
            }

            // This line runs only when no device matched, including when there are no input
            // devices at all; a match leaves warningMsg blank, so nothing is logged.
            warningMsg = "Could not find a remote known by MSS; using default"
        }
        return@lazy returnRemote.also {
            if (warningMsg.isNotBlank()) {
                logger.logWarning(PILLAR, warningMsg)
            }
        }
    }

    companion object {
        private const val PILLAR = "TVRemoteHelper"
        val defaultRemote = TVRemote.SNOW
    }
}
