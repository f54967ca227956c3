package com.amazon.ods.kindleconnect.detectors.application

import amazon.app.AmazonActivityManager
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.metrics.TarazedMetricsHelper
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import javax.inject.Provider

/**
 * Manager class for registering and de-registering app detection for interested modules.
 * It registers for the current activity, and hands activity changes to the detectors
 * registered for the package of the current/latest activity.
 */
@SuppressLint("ServiceCast")
class AppOpenedDetectorManager(
    context: Context,
    private val sessionLogger: TarazedSessionLogger,
    private val metricsHelper: TarazedMetricsHelper,
    private val appOpenedDetectors: Set<@JvmSuppressWildcards AppOpenedDetector>,
    @JvmField val coroutineScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val deviceInfoUtilityAndroid1P: DeviceInfoUtilityAndroid1P,
    private val activityListenerProvider: Provider<ActivityListenerAOSP>,
) {

    private val pendingDetectors: MutableSet<AppOpenedDetector> = mutableSetOf()

    private val activityChangeMutex = Mutex()

    private val detectorsByPackage: MutableMap<String, MutableSet<AppOpenedDetector>> = mutableMapOf()

    init {
        val amazonActivityManager: AmazonActivityManager? =
            if (context.packageManager.hasSystemFeature(
                    "com.fireos.sdk.amazon_activity_manager",
                )
            ) {
                // Only cast when the system feature is present; on other devices the manager stays
                // null and the switch observer is never registered.
                context.getSystemService(Context.ACTIVITY_SERVICE) as AmazonActivityManager
            } else {
                null
            }
        if (amazonActivityManager == null) {
            // A missing AmazonActivityManager is only reported as an error on non-AOSP devices,
            // because AOSP devices get activity changes from ActivityListenerAOSP instead.
            if (!deviceInfoUtilityAndroid1P.isAosp()) {
                metricsHelper.recordCounter(LOGGING_TAG, "ActivityManagerUnavailable", 1.0)
                sessionLogger.logError(
                    LOGGING_TAG,
                    "AppOpenedDetectorManager - error getting AmazonActivityManager",
                )
            }
        } else {
            if (!deviceInfoUtilityAndroid1P.isAosp()) {
                amazonActivityManager.registerActivitySwitchObserver(ActivityResumeListener(this))
            }
        }
    }

    suspend fun onActivityChange(componentName: ComponentName) {
        // Runs on the IO dispatcher, with detector callbacks moved to the default dispatcher
        // below. Calls launched per activity switch can overlap, so their access to
        // pendingDetectors is serialized by activityChangeMutex.
        withContext(dispatcherProvider.io) {
            // We are filtering incorrect activity reports by introducing delay in handling,
            // so that we only check that last activity state.
            delay(DETECTOR_DELAY_MS)

            activityChangeMutex.withLock {
                // pendingDetectors tracks the detectors that handled the last component. Before
                // processing the new component, we go over the detectors in the set, and reset
                // those that do not match the new component.
                pendingDetectors.forEach { detector ->
                    if (!detector.canHandleComponent(componentName)) {
                        // discard pending app opened notification if the current change in activity is different
                        // from last activity. This way, we are not sending notification for the last activity
                        detector.isAppOpened = false
                    }
                }
                // Cleared before the lookup so the set ends up holding only the detectors notified for
                // this component.
                pendingDetectors.clear()

                // Look up detectors that may be interested in this package being opened.
                val detectors = detectorsByPackage[componentName.packageName]?.toSet() ?: emptySet()

                withContext(dispatcherProvider.default) {
                    detectors.forEach { detector ->
                        detector.handleActivityChange(componentName)
                        // Recorded so the next activity change can reset isAppOpened on this detector
                        // if it cannot handle the new component.
                        pendingDetectors.add(detector)
                    }
                }
            }
        }
    }

    fun enableAppDetection() {
        if (deviceInfoUtilityAndroid1P.isAosp()) {
            // On AOSP devices the provider's listener feeds activity switches; disableAppDetection
            // cancels that listener's monitorJob.
            val listener = activityListenerProvider.get()
            listener.registerActivitySwitchHandler { componentName ->
                // we are launching a coroutine so we can handle activity change without blocking
                // the activity listener.
                coroutineScope.launch {
                    onActivityChange(componentName)
                }
            }
        }
        appOpenedDetectors.forEach { detector ->
            val className = detector.javaClass.simpleName
            sessionLogger.logInfo(LOGGING_TAG, "Enabling app detection: $className")
            val packageNames = detector.allowedPackages
            // A detector with null allowedPackages is never put in detectorsByPackage and never
            // enabled, so it gets no activity changes.
            if (packageNames == null) {
                sessionLogger.logWarning(
                    LOGGING_TAG,
                    "Cannot enable app detection for $className, package names are null",
                )
                metricsHelper.recordCounter(LOGGING_TAG, "AppDetectorPackageNamesNull", 1.0)
            } else {
                packageNames.forEach { packageName ->
                    detectorsByPackage.getOrPut(packageName) { mutableSetOf() }.add(detector)
                }
                detector.enableAppDetection()
            }
        }
    }

    /**
     * Walks the same detectors and packages as enableAppDetection, so calling it undoes the
     * registrations made there.
     */
    fun disableAppDetection() {
        appOpenedDetectors.forEach { detector ->
            val className = detector.javaClass.simpleName
            sessionLogger.logInfo(LOGGING_TAG, "Disabling app detection: $className")
            val packageNames = detector.allowedPackages
            if (packageNames == null) {
                sessionLogger.logWarning(
                    LOGGING_TAG,
                    "Cannot disable app detection for $className, package names are null",
                )
                metricsHelper.recordCounter(LOGGING_TAG, "AppDetectorPackageNamesNull", 1.0)
            } else {
                packageNames.forEach { packageName ->
                    detectorsByPackage[packageName]?.remove(detector)
                    // Packages with no detectors left are dropped, so lookups fall back to the
                    // empty set instead of finding an empty entry.
                    if (detectorsByPackage[packageName]?.isEmpty() == true) {
                        detectorsByPackage.remove(packageName)
                    }
                }
                detector.disableAppDetection()
            }
        }
        if (deviceInfoUtilityAndroid1P.isAosp()) {
            val listener = activityListenerProvider.get()
            listener.sessionLogger.logInfo(ACTIVITY_LISTENER_LOGGING_TAG, "De-registering activity state listener")
            // Only the monitor job is cancelled; a handler launch already in flight in
            // coroutineScope still runs to completion.
            listener.monitorJob?.cancel()
        }
    }

    companion object {
        private const val LOGGING_TAG = "AppOpndDtctrMgr"

        private const val ACTIVITY_LISTENER_LOGGING_TAG = "ActivityListenerAOSP"

        /**
         * With a 1500 ms wait, each report is acted on 1.5 s later, after pending detectors whose
         * component no longer matches have been reset.
         */
        private const val DETECTOR_DELAY_MS = 1500L
    }
}
