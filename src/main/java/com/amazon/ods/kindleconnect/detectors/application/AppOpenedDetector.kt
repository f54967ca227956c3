package com.amazon.ods.kindleconnect.detectors.application

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import com.amazon.ods.kindleconnect.util.LockScreenHelper
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedBaseLogger
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.BizMetricsHelper
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedNotificationEvent
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Base class for detectors that react when one of the allowed apps is opened.
 * An example are warning dialogs displayed when the app is active.
 *
 * @param context App context
 * @param sessionNotifier Notifies when the customer session changes states
 * @param coroutineScope The application coroutine scope.
 * @param dispatchers The dispatcher provider.
 */
abstract class AppOpenedDetector(
    @JvmField protected val context: Context,
    private val lockScreenHelper: LockScreenHelper,
    private val handler: Handler,
    @JvmField protected val logger: TarazedSessionLogger,
    @JvmField protected val metricsHelper: TarazedMetricsHelper,
    @JvmField protected val bizMetricsHelper: BizMetricsHelper,
    private val sessionNotifier: TarazedSessionNotifier,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) {
    /**
     * isAppOpened is set by handleActivityChange and reset by the manager when another activity
     * comes up; appOpenPending marks an open that could not be reported yet.
     */
    var isAppOpened = false // Track if allowed app is active and visible
    private var appOpenPending = false
    /**
     * Set once onAppOpened has run. It stops the resume path from reporting the same open again.
     * The unlock path still calls onAppOpened every time but records the state-change metric only
     * once.
     */
    @JvmField var appOpenReported = false // Track if onAppOpened has been called

    open val isAppDetectionPaused: Boolean
        get() = false

    /**
     * Called when a specified app (specified by allowedPackages) is open and isScreenLocked is false
     */
    abstract fun onAppOpened()

    val sessionNotificationHandler = { event: TarazedNotificationEvent ->
        when (event) {
            // Pauses need no action because a report that is skipped while paused is retried on
            // resume.
            TarazedNotificationEvent.SESSION_PAUSE_AGENT,
            TarazedNotificationEvent.SESSION_PAUSE_CUSTOMER,
            TarazedNotificationEvent.SESSION_AUTO_PAUSE_CUSTOMER -> {
                // nothing to do on pause
            }

            TarazedNotificationEvent.SESSION_RESUME_AGENT,
            TarazedNotificationEvent.SESSION_RESUME_CUSTOMER -> {
                // On "resume" notification, we check if the app is opened and not yet reported.
                // If it is, we call onAppOpened().
                if (isAppOpened && lockScreenHelper.isUnlocked() && !isScreenLocked && !appOpenReported) {
                    logger.logInfo(
                        TAG,
                        "Screen Sharing is no longer paused and app is open, call onAppOpened: $allowedPackages"
                    )
                    metricsHelper.recordCounter(TAG, AppOpenNotifEvent, 1.0)
                    onAppOpened()
                    appOpenReported = true
                }
            }

            else -> {
                // ignore other events
            }
        }
    }

    val screenUnlockedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // The work runs on the Default dispatcher, off the main thread that delivers the
            // broadcast. The flags are read from that thread without synchronisation.
            coroutineScope.launch(dispatchers.default) {
                val isUserPresent = Intent.ACTION_USER_PRESENT == intent.action

                // Despite its name, this value holds whether screen sharing is paused.
                val isSessionStarted = TarazedSessionAndroidService.isScreenSharePaused()
                // Check if the app is opened
                if (isUserPresent && isAppOpened && (!isSessionStarted || !isAppInForeground)) {
                    logger.logInfo(TAG, "Screen is no longer locked/off and app is open, show warning dialog.")
                    metricsHelper.recordCounter(TAG, AppOpenUserPresentEvent, 1.0)
                    onAppOpened()
                    if (!appOpenReported) {
                        metricsHelper.recordCounter(TAG, AppOpenStateChange, 1.0)
                        appOpenReported = true
                    }
                } else {
                    logger.logInfo(
                        TAG,
                        "Ignoring screen state change for $allowedPackages app opened detector. " +
                            "isUserPresent=$isUserPresent, " +
                            "isAppOpened=$isAppOpened, " +
                            "isScreenSharePaused=$isSessionStarted"
                    )
                }
            }
        }
    }

    abstract val allowedPackages: Set<String>?

    protected open val allowedClassNames: Set<String>?
        get() = null

    protected abstract val isScreenLocked: Boolean

    protected abstract val isAppInForeground: Boolean

    /**
     * A null allowedPackages matches no component, but a null allowedClassNames accepts any class.
     * For example, packages {"a"} with classes null matches every activity in package "a".
     */
    fun canHandleComponent(componentName: ComponentName): Boolean {
        val allowedPackages = allowedPackages
        val allowedClassNames = allowedClassNames

        val canHandlePackage = allowedPackages != null && allowedPackages.contains(componentName.packageName)
        val canHandleClass = allowedClassNames == null || allowedClassNames.contains(componentName.className)

        // Both results are logged on every call to help trace why an activity change was or was
        // not handled.
        TarazedBaseLogger.logDebug(
            TAG,
            String.format("canHandleActivityChange - canHandlePackage: %s, canHandleClass: %s", canHandlePackage, canHandleClass)
        )

        return canHandlePackage && canHandleClass
    }

    /**
     * Called by the manager with each activity of an allowed package that comes to the front.
     */
    fun handleActivityChange(componentName: ComponentName) {
        if (!canHandleComponent(componentName)) {
            isAppOpened = false
            return
        }
        // A report is new only when another app was in front since; the same visit reports once.
        if (!isAppOpened) appOpenReported = false
        isAppOpened = true
        if (appOpenReported) return
        // While screen sharing is paused the report waits for the resume (sessionNotificationHandler).
        if (lockScreenHelper.isUnlocked() && !isScreenLocked && !isAppDetectionPaused && !TarazedSessionAndroidService.isScreenSharePaused()) {
            logger.logInfo(TAG, "App opened: ${componentName.packageName}")
            appOpenPending = false
            onAppOpened()
            appOpenReported = true
        } else {
            appOpenPending = true
        }
    }

    fun enableAppDetection() {
        sessionNotifier.register(sessionNotificationHandler, ListenerPriority.MEDIUM, true)
        context.registerReceiver(screenUnlockedReceiver, IntentFilter(Intent.ACTION_USER_PRESENT), null, handler)
    }

    fun disableAppDetection() {
        try {
            context.unregisterReceiver(screenUnlockedReceiver)
        } catch (e: IllegalArgumentException) {
            logger.logWarning(TAG, "Screen unlocked receiver was not registered")
        }
        isAppOpened = false
        appOpenPending = false
        appOpenReported = false
    }

    companion object {
        private const val TAG = "AppOpenedDetector"

        private const val AppOpenNotifEvent = "AppDetectorAppOpenOnResume"
        private const val AppOpenUserPresentEvent = "AppDetectorAppOpenOnScreenUnlock"
        private const val AppOpenStateChange = "AppDetectorStateChangeTriggersAppOpenedBeforeObserver"
    }
}
