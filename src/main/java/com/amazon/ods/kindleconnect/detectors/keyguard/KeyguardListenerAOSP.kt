package com.amazon.ods.kindleconnect.detectors.keyguard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService

/**
 * The screen turning off brings up the keyguard: screen sharing is paused automatically so the
 * agent does not see the unlock, and the customer resumes it.
 */
open class KeyguardListenerAOSP(protected val context: Context, protected val logger: TarazedSessionLogger) :
    KeyguardListener {
    private var receiver: BroadcastReceiver? = null

    override fun register() {
        if (receiver != null) {
            return
        }
        val screenOffReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                onKeyguardShown()
            }
        }
        context.registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        receiver = screenOffReceiver
    }

    override fun unregister() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }

    protected open fun onKeyguardShown() {
        logger.logInfo(TAG, "Keyguard shown, pausing screen sharing")
        pauseSession()
    }

    protected fun pauseSession() {
        if (TarazedSessionAndroidService.isScreenSharePaused()) {
            return
        }
        val intent = Intent(context, TarazedSessionAndroidService::class.java)
        intent.action = "com.amazon.tarazed.AUTO_PAUSE_SESSION"
        context.startService(intent)
    }

    companion object {
        private const val TAG = "KeyguardListener"
    }
}
