package com.amazon.tarazed.session

import android.os.Looper
import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider
import com.amazon.tarazed.coroutine.scope.MainCoroutineScope
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.NullMinervaClient
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.session.dialog.SessionDialogManager
import com.amazon.tarazed.signaling.TarazedEventDispatcher
import com.amazon.tarazed.signaling.TarazedIoTManager
import com.amazon.tarazed.signaling.net.IoTSocketHelper
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P
import com.amazon.tarazed.utility.TarazedSharedPreferences
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The session's state changes: the customer's answers to its dialogs decide where it goes. */
@RunWith(RobolectricTestRunner::class)
class TarazedSessionTest {
    private val scope = MainCoroutineScope()
    private val context = RuntimeEnvironment.getApplication()
    private val logger = TarazedSessionLogger(context, scope, DefaultDispatcherProvider())
    private val metrics = TarazedMetricsHelper(context, logger, DeviceInfoUtilityAndroid1P(context), TarazedSharedPreferences(logger, context), NullMinervaClient())
    private val notifier = TarazedSessionNotifier(metrics)
    private val dispatcher = TarazedEventDispatcher(logger, metrics)
    private val iotManager = TarazedIoTManager(dispatcher, logger, metrics, notifier, IoTSocketHelper(logger, metrics), scope)
    private val heard = mutableListOf<TarazedNotificationEvent>()
    private val ended = mutableListOf<TarazedSession>()

    /** Plays the customer: keeps the answers each dialog offers. */
    private val dialogs = object : SessionDialogManager {
        val answers = mutableMapOf<String, () -> Unit>()

        override fun showStartSessionDialog(onAccept: () -> Unit, onDecline: () -> Unit, onTimeout: () -> Unit, onPrimerShown: () -> Unit) {
            answers += mapOf("accept" to onAccept, "decline" to onDecline, "timeout" to onTimeout)
        }

        override fun showResumeSessionDialog(onAccept: () -> Unit, onDecline: () -> Unit) {
            answers += mapOf("resume" to onAccept, "stayPaused" to onDecline)
        }

        override fun showConfirmEndDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
            answers += mapOf("confirmEnd" to onConfirm, "cancelEnd" to onCancel)
        }
    }

    private fun session(createCredentials: suspend (com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsRequest, Boolean) -> Nothing = { _, _ -> throw IOException("no session service") }) =
        TarazedSession("s1", logger, metrics, notifier, TarazedSessionIoTMessenger(iotManager), dispatcher, createCredentials, dialogs, { error("no media") }, scope) { ended += it }
            .also {
                notifier.register({ event -> heard += event }, ListenerPriority.LOW, false)
                it.listen()
            }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun answer(name: String) {
        dialogs.answers.getValue(name)()
        idle()
    }

    private fun request(session: TarazedSession, type: TarazedSessionStateChangeType) {
        session.sendStateChangeEventRequest(TarazedSessionStateChangeRequest(type, TarazedSessionStateChangeSource.SOURCE_CUSTOMER))
        idle()
    }

    @Test
    fun aSessionWhoseCredentialsFailEndsBeforeAskingTheCustomer() {
        val session = session()
        session.start()
        idle()

        assertEquals("ended", session.currentState())
        assertEquals(listOf(session), ended)
        assertEquals(listOf(TarazedNotificationEvent.SESSION_END), heard)
        assertEquals(emptyMap<String, () -> Unit>(), dialogs.answers)
    }

    @Test
    fun cancellingTheEndRestoresThePlaybackStateAndConfirmingEndsIt() {
        val session = session()
        session.setState("paused")

        request(session, TarazedSessionStateChangeType.CONFIRM_END_SESSION)
        assertEquals("confirmingEnd", session.currentState())
        answer("cancelEnd")
        assertEquals("paused", session.currentState())

        request(session, TarazedSessionStateChangeType.CONFIRM_END_SESSION)
        answer("confirmEnd")
        assertEquals("ended", session.currentState())
        assertEquals(listOf(session), ended)
    }
}
