package com.amazon.tarazed.sessionmanager

import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notification.type.TarazedLaunchRequest
import com.amazon.tarazed.sessionclient.TarazedSessionClient
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsRequest
import com.amazon.tarazed.signaling.TarazedEventDispatcher
import com.amazon.tarazed.signaling.TarazedEventHandler
import com.amazon.tarazed.signaling.TarazedIoTManager
import com.amazon.tarazed.signaling.events.EmptySerializable
import com.amazon.tarazed.signaling.events.TarazedEvent
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Manages a warm session, whose signaling connection is set up before the session starts.
 *
 * Flow:
 * 1. Create credentials -> IoT connect -> send `device_ready` -> subscribe to warm events -> timer running
 * 2. Publication arrives on `warm_keepalive` -> timer reset
 * 3. `start_session` arrives -> stop the timer, unsubscribe from warm events, invoke [onSessionStarted]
 * 4. Timer expires (no keepalive for 60s) -> tear down warm state, invoke [onSelfTimeout]
 */
class WarmSessionManager(
    private val sessionClient: TarazedSessionClient,
    private val iotManager: TarazedIoTManager,
    private val eventDispatcher: TarazedEventDispatcher,
    private val sessionLogger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val scope: CoroutineScope,
) {

    /** Job for the self-timeout timer. Reset on each warm_keepalive event. */
    private var timerJob: Job? = null

    /** Job for the async warm connect (credentials + IoT). Cancelled on teardown. */
    private var connectJob: Job? = null

    /** Session ID of the active warm session, or null if no warm session is running. */
    @Volatile
    var activeSessionId: String? = null
        private set

    /**
     * Whether a warm session is currently active.
     */
    private val active = AtomicBoolean(false)
    val isActive: Boolean get() = active.get()

    /**
     * Callback invoked when a `start_session` message arrives during a warm session.
     */
    var onSessionStarted: (() -> Unit)? = null

    /**
     * Callback invoked when the self-timeout timer expires.
     */
    var onSelfTimeout: (() -> Unit)? = null

    /**
     * Guards the entire teardown sequence.
     * Ensures exactly one of (activate | timeout | exception) wins.
     */
    private val closed = AtomicBoolean(false)

    /**
     * Time after which the warm session tears itself down if no warm_keepalive arrives.
     */
    private val selfTimeoutMillis = TimeUnit.MINUTES.toMillis(1L)

    /** Keepalive handler: resets the self-timeout timer on each warm_keepalive event. */
    private val keepaliveHandler = object : TarazedEventHandler<EmptySerializable> {
        override val eventNames = listOf("warm_keepalive")
        override val serializer = EmptySerializable.serializer()

        override fun onEvent(event: TarazedEvent<EmptySerializable>) {
            sessionLogger.logInfo("WarmSessionManager", "Received warm_keepalive, resetting timer")
            metricsHelper.recordCounter("WarmSessionManager", "WarmKeepaliveReceived", 1.0)
            // Cancelling the old timer before launching a new one keeps at most one pending
            // expiry, so the full 60000 ms window restarts from the latest keepalive.
            timerJob?.cancel()
            timerJob = scope.launch {
                delay(selfTimeoutMillis)
                // The timeout, start_session and connect-failure paths all claim closed first, so
                // only one of onSelfTimeout, onSessionStarted or the connect-failure callback ever
                // runs for a session.
                if (!closed.compareAndSet(false, true)) return@launch
                sessionLogger.logWarning("WarmSessionManager", "Warm session self-timeout expired")
                metricsHelper.recordCounter("WarmSessionManager", "WarmSelfTimeout", 1.0)
                tearDown()
                onSelfTimeout?.invoke()
            }
        }
    }

    /** start_session handler: warm session activated, transition to normal flow. */
    private val startSessionHandler = object : TarazedEventHandler<EmptySerializable> {
        override val eventNames = listOf("start_session")
        override val serializer = EmptySerializable.serializer()

        override fun onEvent(event: TarazedEvent<EmptySerializable>) {
            // A start_session arriving after a timeout or teardown has already claimed closed is
            // ignored, so onSessionStarted cannot follow onSelfTimeout.
            if (!closed.compareAndSet(false, true)) return
            // Cleared here because tearDown is not called on this path; otherwise isActive would
            // stay true and a later IoT reconnect would re-send device_ready for a session that
            // has already started.
            active.set(false)
            sessionLogger.logInfo("WarmSessionManager", "Received start_session, transitioning to normal flow")
            metricsHelper.recordCounter("WarmSessionManager", "WarmStartSessionReceived", 1.0)
            timerJob?.cancel()
            timerJob = null
            // Unsubscribe from warm events; the IoT connection is left open.
            eventDispatcher.unregisterHandler("warm_keepalive", keepaliveHandler)
            // Unregisters this same handler object, which is the instance registered in
            // startWarmSession.
            eventDispatcher.unregisterHandler("start_session", this)
            onSessionStarted?.invoke()
        }
    }

    /**
     * Async portion of warm connect: creates credentials, connects to IoT and sends device_ready.
     */
    private suspend fun connectAndSignalReady(request: TarazedLaunchRequest) {
        // useProxy is set to true for warm sessions; the credentials are tied to the launch
        // request's session ID.
        val credentialsResponse = sessionClient.createCredentials(
            CreateCredentialsRequest(sessionId = request.sessionId),
            useProxy = true,
        )

        iotManager.connect(credentialsResponse.signalingCredentials, shouldRetryServerErrors = true) {
            // Re-send device_ready after IoT reconnects while the warm session is active
            val sessionId = request.sessionId
            // This callback runs on every IoT reconnect, so after teardown or start_session it
            // must not publish; the active check keeps it silent then.
            if (active.get()) {
                sessionLogger.logInfo(
                    "WarmSessionManager",
                    "IoT reconnected during warm session, re-sending device_ready for session: $sessionId",
                )
                metricsHelper.recordCounter("WarmSessionManager", "WarmDeviceReadyResent", 1.0)
                val payload = Json.encodeToString(
                    DeviceReadyMessage.serializer(),
                    DeviceReadyMessage(warmSessionId = sessionId),
                )
                iotManager.publish(payload)
            }
        }

        // Send device_ready for this session
        val sessionId = request.sessionId
        val payload = Json.encodeToString(
            DeviceReadyMessage.serializer(),
            DeviceReadyMessage(warmSessionId = sessionId),
        )
        iotManager.publish(payload)
        metricsHelper.recordCounter("WarmSessionManager", "WarmDeviceReadySent", 1.0)
        sessionLogger.logInfo("WarmSessionManager", "Sent device_ready for session: ${request.sessionId}")
    }

    /** Starts a warm session for the launch request in [scope]; [onTimeout] runs if connecting fails. */
    fun start(request: TarazedLaunchRequest, onTimeout: (() -> Unit)?) {
        activeSessionId = request.sessionId
        closed.set(false)
        active.set(true)
        connectJob = scope.launch { startWarmSession(request, onTimeout) }
    }

    /**
     * Starts a warm session: connects to IoT, signals that the device is ready,
     * subscribes to warm events, and starts the self-timeout timer.
     * If connecting fails, tears the warm session down and invokes [onTimeout].
     */
    private suspend fun startWarmSession(
        request: TarazedLaunchRequest,
        onTimeout: (() -> Unit)?,
    ) {
        try {
            // Any exception from credentials, connect or publish lands in the generic catch below
            // and tears the warm session down.
            connectAndSignalReady(request)

            // Bail out if the warm session was already torn down (e.g. timeout during async connect)
            if (!active.get()) return

            // Subscribe to warm events BEFORE starting the timer
            eventDispatcher.registerHandler(keepaliveHandler)
            // Handlers are registered before the timer starts, so a keepalive that arrives right
            // away finds a handler and resets the timer.
            eventDispatcher.registerHandler(startSessionHandler)

            // Start self-timeout timer
            timerJob = scope.launch {
                delay(selfTimeoutMillis)
                if (!closed.compareAndSet(false, true)) return@launch
                sessionLogger.logWarning("WarmSessionManager", "Warm session self-timeout expired")
                metricsHelper.recordCounter("WarmSessionManager", "WarmSelfTimeout", 1.0)
                tearDown()
                onSelfTimeout?.invoke()
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation from tearDown reaches the coroutine instead of being
            // reported as a failed connect and firing onTimeout.
            throw e
        } catch (e: Exception) {
            sessionLogger.logErrorWithCause("WarmSessionManager", "Warm connect failed, tearing down", e)
            metricsHelper.recordCounter("WarmSessionManager", "WarmConnectFailed", 1.0)
            // If a teardown or timeout already claimed closed, the failure is only logged and
            // counted, and onTimeout is not invoked a second time.
            if (closed.compareAndSet(false, true)) {
                tearDown()
                onTimeout?.invoke()
            }
        }
    }

    /**
     * Tears down the warm session state.
     * Cancels the connect job and the timer, unsubscribes from warm events, disconnects IoT,
     * and clears warm session data.
     */
    fun tearDown() {
        // Only the call that flips active from true to false continues, so repeated or concurrent
        // teardown calls do nothing; when no warm session is active this returns before closed is
        // touched.
        if (!active.compareAndSet(true, false)) return
        // Set closed first so any timer callback that races with this teardown is ignored
        closed.set(true)
        // Cancelling the connect job stops a credentials or IoT connect still in progress;
        // startWarmSession then rethrows the CancellationException instead of treating it as a
        // failure.
        connectJob?.cancel()
        connectJob = null
        sessionLogger.logInfo("WarmSessionManager", "Tearing down warm session")
        metricsHelper.recordCounter("WarmSessionManager", "WarmTeardown", 1.0)
        timerJob?.cancel()
        timerJob = null
        eventDispatcher.unregisterHandler("warm_keepalive", keepaliveHandler)
        eventDispatcher.unregisterHandler("start_session", startSessionHandler)
        // Unlike the start_session path, teardown also closes the IoT connection because the warm
        // session is being abandoned.
        iotManager.disconnect()
        // activeSessionId is volatile so readers on other threads see it cleared once teardown
        // finishes.
        activeSessionId = null
    }
}
