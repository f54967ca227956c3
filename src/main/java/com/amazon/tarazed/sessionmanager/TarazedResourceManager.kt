package com.amazon.tarazed.sessionmanager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.amazon.tarazed.SingleEntryCache
import com.amazon.tarazed.annotations.AnnotationView
import com.amazon.tarazed.arcus.ArcusHelper
import com.amazon.tarazed.capabilitiesclient.TarazedDeviceCapabilitiesClient
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.BizMetricsHelper
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notification.type.TarazedLaunchRequest
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.rotation.android.DisplayRotationListener
import com.amazon.tarazed.session.PlaybackStateCache
import com.amazon.tarazed.session.TarazedSession
import com.amazon.tarazed.session.TarazedSessionIoTMessenger
import com.amazon.tarazed.session.TarazedSessionStateChangeRequest
import com.amazon.tarazed.session.TarazedSessionStateChangeSource
import com.amazon.tarazed.session.TarazedSessionStateChangeType
import com.amazon.tarazed.session.dialog.SessionDialogManagerImpl
import com.amazon.tarazed.dagger.injectors.GlobalInjector
import com.amazon.tarazed.sessionclient.TarazedSessionClient
import com.amazon.tarazed.sessionclient.sessioncache.SessionClientCache
import com.amazon.tarazed.signaling.TarazedEventDispatcher
import com.amazon.tarazed.signaling.TarazedEventHandler
import com.amazon.tarazed.signaling.events.TarazedEvent
import com.amazon.tarazed.types.annotations.RectangleAnnotation
import com.amazon.tarazed.signaling.TarazedIoTManager
import com.amazon.tarazed.ui.ViewGroupManager
import com.amazon.tarazed.ui.manager.TarazedUIManager
import com.amazon.tarazed.ui.manager.TarazedUIManagerFactory
import com.amazon.tarazed.ui.tv.MoveTVUIHandler
import com.amazon.tarazed.utility.BrowserPresenceDetector
import com.amazon.tarazed.utility.DeviceInfoUtility
import com.amazon.tarazed.utility.TarazedSharedPreferences
import com.amazon.tarazed.webrtc.WebRTCManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer

/**
 * Holds what a session needs for its life (signaling, UI, dialogs, media) and the current
 * [TarazedSession]; TarazedSessionAndroidService hands it the intents it receives.
 */
class TarazedResourceManager(
    val logger: TarazedSessionLogger,
    val metricsHelper: TarazedMetricsHelper,
    val bizMetricsHelper: BizMetricsHelper,
    val notifier: TarazedSessionNotifier,
    val deviceInfoUtility: DeviceInfoUtility,
    val eventDispatcher: TarazedEventDispatcher,
    val iotManager: TarazedIoTManager,
    val displayListener: DisplayRotationListener,
    val viewGroupManager: ViewGroupManager,
    val moveTVUIHandler: MoveTVUIHandler,
    val factory: TarazedUIManagerFactory,
    val arcusHelper: ArcusHelper,
    val preferences: TarazedSharedPreferences,
    val dispatcherProvider: DispatcherProvider,
    val scope: CoroutineScope,
    val browserPresenceDetector: BrowserPresenceDetector,
    val capabilitiesClient: TarazedDeviceCapabilitiesClient,
) {
    /** Puts the annotation view over the screen for a session and takes it away after. */
    internal val viewManager = ViewManager()

    var annotationView: AnnotationView? = null
    var uiManager: TarazedUIManager? = null
    var sessionCacheConnection: ServiceConnection? = null
    /** The application context the UI is made in. */
    val context: Context get() = factory.context

    @Volatile
    var session: TarazedSession? = null
        private set

    private var launchRequest: TarazedLaunchRequest? = null

    /** What a session suspended for a shutdown resumes from, in a new process after the boot. */
    @Suppress("UNCHECKED_CAST")
    private val launchRequestCache by lazy {
        SingleEntryCache(context, logger, metricsHelper, TarazedLaunchRequest.`$serializer`.INSTANCE as KSerializer<TarazedLaunchRequest>)
    }
    private val playbackStateCache by lazy {
        PlaybackStateCache(context, logger, metricsHelper, PlaybackStateCache.PlaybackCached.`$serializer`.INSTANCE, "playbackState")
    }

    /** The agent's rectangles ("annotation" events) are drawn on the annotation view. */
    internal val annotationHandler = object : TarazedEventHandler<RectangleAnnotation> {
        override val eventNames = listOf("annotation")
        @Suppress("UNCHECKED_CAST")
        override val serializer = RectangleAnnotation.`$serializer`.INSTANCE as KSerializer<RectangleAnnotation>

        override fun onEvent(event: TarazedEvent<RectangleAnnotation>) {
            val annotation = event.payload
            logger.logInfo(TAG, "Annotation from the agent: $annotation")
            scope.launch(dispatcherProvider.main()) { annotationView?.addAnnotation(annotation) }
        }
    }

    /**
     * Starts a session for the launch request (the JSON of the push): a second request while one
     * runs is dropped.
     */
    fun startSession(context: Context, launchRequestJson: String): TarazedSession? {
        val request = try {
            json.decodeFromString(TarazedLaunchRequest.`$serializer`.INSTANCE, launchRequestJson) as TarazedLaunchRequest
        } catch (e: Exception) {
            logger.logErrorWithCause(TAG, "Malformed launch request, not starting", e)
            metricsHelper.recordCounter(TAG, "MalformedLaunchRequest", 1.0)
            return null
        }
        session?.let {
            logger.logWarning(TAG, "Session ${it.sessionId} is running, dropping ${request.sessionId}")
            metricsHelper.recordCounter(TAG, "DuplicateStartSession", 1.0)
            return null
        }
        logger.initSession(metricsHelper)
        logger.logInfo(TAG, "Starting session ${request.sessionId}")
        val newSession = createSession(context, request)
        if (request.warmSession) startWarmSession(newSession, request) else newSession.start()
        return newSession
    }

    private fun createSession(context: Context, request: TarazedLaunchRequest): TarazedSession {
        val dialogs = SessionDialogManagerImpl(context, deviceInfoUtility, notifier, logger, metricsHelper, bizMetricsHelper, scope, dispatcherProvider)
        val newSession = TarazedSession(
            request.sessionId, logger, metricsHelper, notifier, TarazedSessionIoTMessenger(iotManager), eventDispatcher, sessionClient(request)::createCredentials, dialogs,
            { WebRTCManager(context, deviceInfoUtility, logger, metricsHelper, notifier, true) },
            scope, factory.playbackStateObservable,
        ) { ended -> endedSession(ended) }
        session = newSession
        eventDispatcher.registerHandler(annotationHandler)
        launchRequest = request
        scope.launch { initializeUIElements(Handler(Looper.getMainLooper())) }
        return newSession
    }

    private fun sessionClient(request: TarazedLaunchRequest) = TarazedSessionClient(
        request.sessionEndpoint, GlobalInjector.component.provideSessionClientCacheProvider.get() as SessionClientCache, logger, metricsHelper,
    )

    /**
     * A warm request connects signaling and tells the agent that the device is ready; the agent's
     * start_session brings the customer's dialog, and the warm session's self-timeout ends it.
     */
    private fun startWarmSession(newSession: TarazedSession, request: TarazedLaunchRequest) {
        WarmSessionManager(sessionClient(request), iotManager, eventDispatcher, logger, metricsHelper, scope).apply {
            onSessionStarted = {
                metricsHelper.startTimer(TAG, "WarmStartToPrimerShownLatency")
                newSession.start()
            }
            onSelfTimeout = { newSession.endSession(false) }
            start(request, onSelfTimeout)
        }
    }

    /** Suspends the session for the device's shutdown, caching what resuming it takes. */
    fun suspendSession() {
        val current = session ?: return logger.logWarning(TAG, "No session to suspend")
        launchRequestCache.cache(launchRequestCache.cacheKey, launchRequest)
        playbackStateCache.cache(current.sessionId, PlaybackStateCache.PlaybackCached("suspended"))
        requestStateChange(TarazedSessionStateChangeType.SUSPEND_SESSION, TarazedSessionStateChangeSource.SOURCE_DEVICE_SHUTDOWN)
    }

    /**
     * Resumes the suspended session; in a new process it is made again from the caches. False when
     * there is none.
     */
    fun resumeSuspendedSession(context: Context): Boolean {
        val request = launchRequestCache.getCached(launchRequestCache.cacheKey) ?: return false
        launchRequestCache.remove(launchRequestCache.cacheKey)
        val current = session ?: createSession(context, request).also {
            logger.initSession(metricsHelper)
            playbackStateCache.state = it.currentState()
            it.setState(playbackStateCache.resolveState(it.sessionId))
            it.listen()
        }
        if (current.currentState() != "suspended") return false
        requestStateChange(TarazedSessionStateChangeType.RESUME_SESSION, TarazedSessionStateChangeSource.SOURCE_CUSTOMER)
        return true
    }

    /** Queues a state change for the current session; without one it is only logged. */
    fun requestStateChange(type: TarazedSessionStateChangeType, source: TarazedSessionStateChangeSource) {
        val current = session ?: return logger.logWarning(TAG, "No session for $type")
        current.sendStateChangeEventRequest(TarazedSessionStateChangeRequest(type, source))
    }

    private fun endedSession(ended: TarazedSession) {
        if (session !== ended) return
        session = null
        eventDispatcher.unregisterHandler("annotation", annotationHandler)
        uiManager?.hide()
        uiManager = null
        scope.launch { teardownViewGroupManager() }
    }

    internal inner class ViewManager {
        suspend fun initialize() = withContext(dispatcherProvider.main()) {
            val view = annotationView ?: AnnotationView(factory.context, deviceInfoUtility).also { annotationView = it }
            if (!viewGroupManager.hasView(view)) viewGroupManager.addView(view, ViewGroupManager.ViewLayer.ANNOTATIONS)
        }

        suspend fun detach(view: AnnotationView?) = withContext(dispatcherProvider.main()) {
            viewGroupManager.removeView(view)
            annotationView = null
        }
    }

    /** Completes with null once the wait for the session cache connection is over. */
    suspend fun awaitTimer(deferred: CompletableDeferred<ServiceConnection?>) {
        delay(SESSION_CACHE_TIMEOUT_MS)
        deferred.complete(null)
    }

    /** Binds the session service and completes with the connection once it is bound. */
    suspend fun assignConnection(deferred: CompletableDeferred<ServiceConnection?>) {
        val boundContext = context
        val connection = suspendCancellableCoroutine<ServiceConnection> { continuation ->
            val connection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    if (continuation.isActive) continuation.resumeWith(Result.success(this))
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    sessionCacheConnection = null
                }
            }
            boundContext.bindService(Intent(boundContext, TarazedSessionAndroidService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
        sessionCacheConnection = connection
        deferred.complete(connection)
    }

    companion object {
        private const val TAG = "TarazedResourceManager"
        private const val SESSION_CACHE_TIMEOUT_MS = 5000L
    }
}
