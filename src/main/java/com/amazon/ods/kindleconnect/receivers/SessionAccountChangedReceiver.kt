/*
 * Ends the remote session when the device user goes to the background or when the primary account
 * mapping no longer resolves to an account, by sending action intents to
 * TarazedSessionAndroidService. Dagger fills the injected fields inside super.onReceive, and only
 * then does the receiver log the action and move all account and service work into a coroutine on
 * the injected scope. A user switch also records metrics and tells the user, through a dialog on
 * tablets or a service notification otherwise. Any other action only triggers the account check.
 */
package com.amazon.ods.kindleconnect.receivers

import android.content.Context
import android.content.Intent

import com.amazon.identity.auth.device.api.MultipleAccountManager
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.BizMetricsHelper
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.registry.component.exception.AccountProviderException
import com.amazon.tarazed.session.dialog.SessionDialogManagerImpl
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService
import com.amazon.tarazed.utility.DeviceInfoUtility
import com.amazon.tarazed.utility.MultipleProfileHelper

import dagger.android.DaggerBroadcastReceiver

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receiver for system broadcasts related to accounts and profiles. It ends the active session when:
 *     * The user switches profiles while a session is active
 *     * The primary account is no longer registered
 */
class SessionAccountChangedReceiver : DaggerBroadcastReceiver() {

    /**
     * All injected fields are lateinit and stay unset until super.onReceive runs, so reading any
     * of them earlier throws.
     */
    @Inject
    lateinit var logger: TarazedSessionLogger

    @Inject
    lateinit var multipleAccountManager: MultipleAccountManager

    @Inject
    lateinit var primaryAccountMapping: MultipleAccountManager.PrimaryUserMappingType

    @Inject
    lateinit var metricsHelper: TarazedMetricsHelper

    @Inject
    lateinit var bizMetricsHelper: BizMetricsHelper

    @Inject
    lateinit var sessionNotifier: TarazedSessionNotifier

    @Inject
    lateinit var deviceInfo: DeviceInfoUtility

    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var dispatchers: DispatcherProvider

    override fun onReceive(context: Context, intent: Intent) {
        // This call must come first because it performs the Dagger injection that the logger and
        // every other field below depend on.
        super.onReceive(context, intent)

        logger.logInfo(
            PILLAR,
            "Received ${intent.action}"
        )

        // The launch lets onReceive return right away. The branch depends only on the intent
        // action, so every action other than ACTION_USER_BACKGROUND falls through to the account
        // check.
        coroutineScope.launch {
            try {
                // Case 1: If profile change is invoked on user switching
                if (Intent.ACTION_USER_BACKGROUND == intent.action) {
                    logger.logInfo(PILLAR, "User switched, ending session")
                    metricsHelper.recordCounter(PILLAR, PROFILE_SWITCHED, 1.0)
                    bizMetricsHelper.recordEvent(PROFILE_SWITCHED_BIZMETRIC, emptyMap())
                    val serviceIntent = Intent(context, TarazedSessionAndroidService::class.java)
                    serviceIntent.action = END_SESSION_ON_PROFILE_SWITCH
                    // The end request is sent before the dialog or notification, so the session is
                    // told to stop whichever way the user is then informed.
                    context.startService(serviceIntent)

                    if (deviceInfo.isTablet()) {
                        // If on a tablet, display the dialog
                        SessionDialogManagerImpl(
                            context,
                            deviceInfo,
                            sessionNotifier,
                            logger,
                            metricsHelper,
                            bizMetricsHelper,
                            coroutineScope,
                            dispatchers
                        ).sessionEndedDialog.showDialog()
                    } else {
                        // Otherwise, have the service show the session ended notification
                        val showNotificationIntent = Intent(context, TarazedSessionAndroidService::class.java)
                        showNotificationIntent.action = FORCE_SHOW_END_SESSION_NOTIFICATION
                        MultipleProfileHelper.launchTarazedService(context, showNotificationIntent, false)
                    }
                } else {
                    // Case 2: End the session if the primary account is no longer registered
                    val account = multipleAccountManager.getAccountForMapping(primaryAccountMapping)
                    // A null account for the primary mapping is taken as deregistration; while an
                    // account is still found, nothing is sent and the session keeps running.
                    if (account == null) {
                        logger.logInfo(PILLAR, "Deregistered, ending session")
                        // Stop running session
                        val serviceIntent = Intent(context, TarazedSessionAndroidService::class.java)
                        serviceIntent.action = END_SESSION_IMMEDIATE
                        context.startService(serviceIntent)
                    }
                }
            } catch (e: AccountProviderException) {
                // Only AccountProviderException is caught here: it is logged and no end-session
                // intent is sent, while other exceptions escape to the coroutine scope.
                logger.logErrorWithCause(PILLAR, "Exception retrieving account metadata", e)
            }
        }
    }

    companion object {
        private const val PILLAR = "SessionAccntChngdRcvr"
        /**
         * The counter and the business event share this name but go to separate metrics helpers.
         */
        private const val PROFILE_SWITCHED = "ProfileSwitchDuringSession"
        private const val PROFILE_SWITCHED_BIZMETRIC = "ProfileSwitchDuringSession"
        private const val END_SESSION_ON_PROFILE_SWITCH = "com.amazon.tarazed.END_SESSION_ON_PROFILE_SWITCH"
        private const val FORCE_SHOW_END_SESSION_NOTIFICATION =
            "com.amazon.tarazed.FORCE_SHOW_END_SESSION_NOTIFICATION"
        private const val END_SESSION_IMMEDIATE = "com.amazon.tarazed.END_SESSION_IMMEDIATE"
    }
}
