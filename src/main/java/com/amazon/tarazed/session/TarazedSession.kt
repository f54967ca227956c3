package com.amazon.tarazed.session

import androidx.databinding.ObservableField
import com.amazon.tarazed.appevent.AppEventSender
import com.amazon.tarazed.logging.TarazedCloudWatchLogUploader
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.registry.TarazedComponentRegistry
import com.amazon.tarazed.registry.component.AppEventHandlerProvider
import com.amazon.tarazed.session.dialog.SessionDialogManager
import com.amazon.tarazed.session.sessionEvents.StateChangeEvent
import com.amazon.tarazed.signaling.TarazedEventDispatcher
import com.amazon.tarazed.signaling.TarazedEventHandler
import com.amazon.tarazed.signaling.events.TarazedEvent
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsRequest
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse
import com.amazon.tarazed.sessionclient.model.createcredentials.LoggingCredentials
import com.amazon.tarazed.webrtc.WebRTCManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One screen-share session. Its state is a string ("inactive", "requestingPermission",
 * "connecting", "playing", "paused", "requestingResume", "confirmingEnd", "ending", "ended",
 * "suspended"); every change goes as a [TarazedSessionStateChangeRequest] through
 * [stateChangeChannel], whose requests are handled one at a time, and the remote side hears of
 * each playback change through [iotMessenger]. [playbackStateObservable] follows the state for the
 * session's UI.
 */
class TarazedSession(
    val sessionId: String,
    val logger: TarazedSessionLogger,
    val metrics: TarazedMetricsHelper,
    private val notifier: TarazedSessionNotifier,
    val iotMessenger: TarazedSessionIoTMessenger,
    private val eventDispatcher: TarazedEventDispatcher,
    private val createCredentials: suspend (CreateCredentialsRequest, Boolean) -> CreateCredentialsResponse,
    private val dialogManager: SessionDialogManager,
    private val webRtcManagerFactory: () -> WebRTCManager,
    val scope: CoroutineScope,
    private val playbackStateObservable: ObservableField<String?> = ObservableField(),
    private val onEnded: (TarazedSession) -> Unit,
) {
    @Volatile
    private var state = "inactive"

    /** The playing or paused state to go back to when a confirmation of the end is dropped. */
    var previousPlaybackState = "playing"

    var profileSwitchPending = false
    var webRtcManager: WebRTCManager? = null

    /** Where the session's log goes at its end, from the session's credentials. */
    var loggingCredentials: LoggingCredentials? = null

    /** Completed once the media connection is up. */
    val connectionSignal = CompletableDeferred<Any?>()

    val stateChangeChannel = StateChangeChannel()

    /**
     * The agent's playback changes come as the same "stateChange" events the device sends: paused
     * pauses, playing asks to resume, ended ends the session.
     */
    private val agentRequestHandler = object : TarazedEventHandler<StateChangeEvent> {
        override val eventNames = listOf("stateChange")
        override val serializer = StateChangeEvent.serializer()

        override fun onEvent(event: TarazedEvent<StateChangeEvent>) {
            val change = event.payload
            if (change.type != "playback") return
            when (change.state) {
                "paused" -> sendStateChangeEventRequest(TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.PAUSE_SESSION, TarazedSessionStateChangeSource.SOURCE_AGENT))
                "playing" -> ResumeRequestCallback(this@TarazedSession).invoke()
                "ended" -> sendStateChangeEventRequest(TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.END_SESSION, TarazedSessionStateChangeSource.SOURCE_AGENT))
                else -> logger.logWarning(TAG, "Unknown playback state from the agent: ${change.state}")
            }
        }
    }

    fun currentState() = state

    fun setState(newState: String) {
        logger.logInfo(TAG, "State $state -> $newState")
        state = newState
        playbackStateObservable.set(newState)
    }

    /**
     * Listens for media and IoT events, connects signaling (so the agent hears of the dialog) and
     * asks the customer for permission to start.
     */
    fun start() {
        listen()
        setState("requestingPermission")
        scope.launch {
            if (connect()) {
                dialogManager.showStartSessionDialog(
                    StartSessionCallback(this@TarazedSession), PermissionRejectedCallback(this@TarazedSession), PermissionTimeoutCallback(this@TarazedSession), PermissionDialogDisplayedCallback(this@TarazedSession),
                )
            }
        }
    }

    /** Takes the media and IoT events and the agent's requests, and handles state change requests. */
    fun listen() {
        notifier.register(SessionNotificationHandler(this), ListenerPriority.HIGH, true)
        eventDispatcher.registerHandler(agentRequestHandler)
        scope.launch {
            for (request in stateChangeChannel.requests) {
                stateChangeChannel.update { handleStateChangeRequest(request) }
            }
        }
    }

    /** Connects signaling; a failure ends the session. */
    private suspend fun connect() = try {
        setCredentialsAndConnect(null, false)
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logger.logErrorWithCause(TAG, "Session could not connect", e)
        metrics.recordCounter(TAG, "SessionConnectFailed", 1.0)
        endSession(true)
        false
    }

    fun sendStateChangeEventRequest(request: TarazedSessionStateChangeRequest) {
        scope.launch { SendStateChangeEventCoroutine(this@TarazedSession, request).run() }
    }

    /** Handles one request; called inside [StateChangeChannel.update]. */
    suspend fun handleStateChangeRequest(request: TarazedSessionStateChangeRequest) {
        logger.logInfo(TAG, "Handling $request in state $state")
        when (request.type) {
            TarazedSessionStateChangeType.START_SESSION -> if (state == "requestingPermission") {
                setState("connecting")
                webRtcManagerFactory().also { webRtcManager = it }.start()
                connectionSignal.await()
                if (state == "connecting") {
                    setState("playing")
                    iotMessenger.sendPlaybackEvent(state, null)
                    notifier.notifyEvent(TarazedNotificationEvent.SESSION_ACTIVE)
                }
            }
            TarazedSessionStateChangeType.PAUSE_SESSION, TarazedSessionStateChangeType.AUTO_PAUSE_SESSION -> if (state == "playing") {
                webRtcManager?.pause()
                setState("paused")
                iotMessenger.sendPlaybackEvent(state, request.source.name)
                notifier.notifyEvent(pauseEvent(request))
            }
            TarazedSessionStateChangeType.REQUEST_RESUME_SESSION -> if (state == "paused") {
                setState("requestingResume")
                dialogManager.showResumeSessionDialog(
                    { sendStateChangeEventRequest(TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.RESUME_SESSION, TarazedSessionStateChangeSource.SOURCE_CUSTOMER)) },
                    PermissionDialogResumeCallback(this),
                )
            }
            TarazedSessionStateChangeType.RESUME_SESSION -> when {
                // A session suspended for a shutdown connects again and asks the customer to start anew.
                state == "suspended" -> if (connect()) {
                    setState("requestingPermission")
                    dialogManager.showResumeSessionDialog(StartSessionCallback(this), PermissionRejectedCallback(this))
                }
                // The agent's resume needs the customer's consent; the customer's own resumes at once.
                state == "paused" && request.source == TarazedSessionStateChangeSource.SOURCE_AGENT ->
                    handleStateChangeRequest(TarazedSessionStateChangeRequest(TarazedSessionStateChangeType.REQUEST_RESUME_SESSION, request.source))
                state == "paused" || state == "requestingResume" -> {
                    ResumeSessionCoroutine(this).run()
                    setState("playing")
                    iotMessenger.sendPlaybackEvent(state, null)
                    notifier.notifyEvent(
                        if (request.source == TarazedSessionStateChangeSource.SOURCE_AGENT) TarazedNotificationEvent.SESSION_RESUME_AGENT
                        else TarazedNotificationEvent.SESSION_RESUME_CUSTOMER
                    )
                }
            }
            TarazedSessionStateChangeType.CONFIRM_END_SESSION -> if (state == "playing" || state == "paused") {
                previousPlaybackState = state
                setState("confirmingEnd")
                iotMessenger.sendPlaybackEvent(state, null)
                dialogManager.showConfirmEndDialog(PermissionDialogEndCallback(this), ConfirmingEndCallback(this))
            }
            TarazedSessionStateChangeType.BEGIN_ENDING_SESSION -> if (state != "ending" && state != "ended") {
                setState("ending")
                iotMessenger.sendPlaybackEvent(state, request.source.name)
                endSession(true)
            }
            TarazedSessionStateChangeType.END_SESSION -> endSession(request.source != TarazedSessionStateChangeSource.SOURCE_AGENT)
            TarazedSessionStateChangeType.SUSPEND_SESSION -> if (state != "ended") {
                setState("suspended")
                iotMessenger.sendPlaybackEvent(state, request.source.name)
                webRtcManager?.stop()
                notifier.notifyEvent(TarazedNotificationEvent.SESSION_SUSPENDED)
            }
        }
    }

    private fun pauseEvent(request: TarazedSessionStateChangeRequest) = when {
        request.type == TarazedSessionStateChangeType.AUTO_PAUSE_SESSION -> TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER
        request.source == TarazedSessionStateChangeSource.SOURCE_AGENT -> TarazedNotificationEvent.SESSION_PAUSE_AGENT
        else -> TarazedNotificationEvent.SESSION_PAUSE_CUSTOMER
    }

    /** Gets the session's credentials (unless given) and connects its signaling with them. */
    suspend fun setCredentialsAndConnect(credentials: CreateCredentialsResponse?, useProxy: Boolean) {
        val response = credentials ?: createCredentials(CreateCredentialsRequest(sessionId = sessionId), useProxy)
        loggingCredentials = response.loggingCredentials
        SetCredentialsCoroutine(this, response).run()
        // Signaling is up: the app's handlers hear the agent, and the app's events go out on it.
        AppEventSender.iotManager = iotMessenger.iotManager
        appEventHandlers().forEach(eventDispatcher::registerHandler)
    }

    private fun appEventHandlers() =
        TarazedComponentRegistry.getComponent(AppEventHandlerProvider::class.java)?.appEventHandlers.orEmpty()

    /**
     * Stops media and signaling and uploads the session's log; the first call only. [reportEnd]
     * tells the remote side first.
     */
    fun endSession(reportEnd: Boolean) {
        if (state == "ended") return
        setState("ended")
        if (reportEnd) iotMessenger.sendPlaybackEvent(state, null)
        webRtcManager?.stop()
        webRtcManager = null
        eventDispatcher.unregisterHandler("stateChange", agentRequestHandler)
        appEventHandlers().forEach { handler -> handler.eventNames.forEach { eventDispatcher.unregisterHandler(it, handler) } }
        AppEventSender.iotManager = null
        iotMessenger.iotManager.disconnect()
        TarazedMetricsHelper.stopTimer(metrics, TAG, "SessionDurationFromAccept")
        connectionSignal.complete(null)
        notifier.notifyEvent(TarazedNotificationEvent.SESSION_END)
        stateChangeChannel.requests.close()
        val upload = loggingCredentials
        val appender = logger.appender
        if (upload != null && appender != null) scope.launch(Dispatchers.IO) { TarazedCloudWatchLogUploader(appender).uploadLogs(upload) }
        onEnded(this)
    }

    /** Drops the media and the pending profile switch; the session goes back to inactive. */
    fun resetSession() {
        webRtcManager?.stop()
        webRtcManager = null
        profileSwitchPending = false
        setState("inactive")
    }

    /** The queue of state change requests and the lock under which the state changes. */
    class StateChangeChannel {
        val requests = Channel<TarazedSessionStateChangeRequest>(Channel.UNLIMITED)
        val mutex = Mutex()

        suspend fun send(request: TarazedSessionStateChangeRequest) {
            requests.trySend(request)
        }

        suspend inline fun <T> update(block: () -> T): T = mutex.withLock { block() }
    }

    companion object {
        private const val TAG = "TarazedSession"
    }
}
