package com.amazon.tarazed.sessionmanager

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.UserHandle
import android.view.View
import android.view.WindowManagerGlobal
import com.amazon.ods.kindleconnect.application.TarazedApplication
import com.amazon.ods.kindleconnect.detectors.application.AppOpenedDetectorManager
import com.amazon.tarazed.R
import com.amazon.tarazed.dagger.injectors.GlobalInjector
import com.amazon.tarazed.dagger.injectors.LibraryInjector
import com.amazon.tarazed.notification.NotificationMessageHandler
import com.amazon.tarazed.notification.TarazedNotification
import com.amazon.tarazed.notification.provider.TarazedNotificationInitProvider
import com.amazon.tarazed.webrtc.android.TarazedMediaProjectionActivity
import com.amazonaws.services.logs.LocalLogStorage
import java.time.Duration
import kotlinx.coroutines.runBlocking
import launcher.BinderResultReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import tarazed.SessionService
import tarazed.SignalingBroker

/**
 * A launch request from the push side starts a session in the session service, which joins its
 * signaling channel (local session service and broker) before asking the customer; the agent hears
 * each step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BinderResultReceiver::class, TarazedSessionAndroidServiceTest.ServiceAsUser::class])
class TarazedSessionAndroidServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var host: String
    private val resourceManager get() = LibraryInjector.getComponent().tarazedResourceManager.get() as TarazedResourceManager

    @Before
    fun setUp() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true)
        newProcess()
        host = SessionService.start(0)
        SignalingBroker.start()
        SignalingBroker.published().clear()
    }

    @After
    fun tearDown() {
        SignalingBroker.stop()
        SignalingBroker.published().clear()
        SessionService.stop()
    }

    /** The library and the app's graph on it are made anew, as in a new process. */
    private fun newProcess() {
        GlobalInjector.component = null
        LibraryInjector.component = null
        TarazedNotification.initialized.set(false)
        Robolectric.setupContentProvider(TarazedNotificationInitProvider::class.java)
        (app as TarazedApplication).applicationInjector()
    }

    private fun launch(launchRequest: String): TarazedSessionAndroidService {
        (GlobalInjector.component.notificationMessageHandlerProvider.get() as NotificationMessageHandler).handleLaunchRequest(app, launchRequest)
        return startedService()
    }

    private fun request(sessionId: String, warm: Boolean = false) =
        """{"notificationTime":1,"sessionEndpoint":"$host","sessionId":"$sessionId","warmSession":$warm}"""

    private fun startedService() =
        Robolectric.buildService(TarazedSessionAndroidService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()

    private fun until(what: String, condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(100)
        }
        fail("Never came: $what")
    }

    private fun agentHeard(text: String) = SignalingBroker.published().any { it.contains(text) }

    private fun press(button: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()

    /** The customer accepts and allows the screen capture; the session plays. */
    private fun acceptAndPlay() {
        press(DialogInterface.BUTTON_POSITIVE)
        var capture: Intent? = null
        until("the capture request") { shadowOf(app).nextStartedActivity?.also { capture = it } != null }
        assertEquals(TarazedMediaProjectionActivity::class.java.name, capture?.component?.className)
        val activity = Robolectric.buildActivity(TarazedMediaProjectionActivity::class.java, capture).setup().get()
        val projection = Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtras(projection))
        until("playing") { resourceManager.session?.currentState() == "playing" }
    }

    private fun pressBarButton() {
        WindowManagerGlobal.getInstance().windowViews.firstNotNullOf { it.findViewById<View>(R.id.pause_btn) }.performClick()
        startedService()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The system starts a service asked for as the current user (MultipleProfileHelper) as any other. */
    @Implements(className = "android.app.ContextImpl")
    class ServiceAsUser : ShadowContextImpl() {
        @Implementation
        protected fun startForegroundServiceAsUser(service: Intent, user: UserHandle): ComponentName? = startForegroundService(service)
    }

    @Test
    fun theAgentHearsOfTheDialogAndOfTheDeclineAndAMalformedRequestIsRefused() {
        val refused = launch("""{"sessionId":""")
        assertTrue(shadowOf(refused).isStoppedBySelf)
        assertNull(resourceManager.session)

        val service = launch(request("decline"))
        until("the agent hears of the dialog") { agentHeard("permissionDialogDisplayed") }
        press(DialogInterface.BUTTON_NEGATIVE)

        until("the agent hears of the decline") { agentHeard("permissionRejected") }
        until("the service stops") { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun theBarPausesAndResumesThePlayingSession() {
        launch(request("s2"))
        until("the dialog") { agentHeard("permissionDialogDisplayed") }
        acceptAndPlay()

        pressBarButton()
        assertEquals("paused", resourceManager.session?.currentState())
        pressBarButton()
        assertEquals("playing", resourceManager.session?.currentState())
        until("the agent hears the resume") { SignalingBroker.published().count { it.contains("\"state\":\"playing\"") } == 2 }

        // The photos warning pauses too; while paused the photos app in front brings no warning, the bar's resume one.
        val detectors = TarazedApplication.applicationComponent.appOpenedDetectorManagerProvider.get() as AppOpenedDetectorManager
        val photos = ComponentName("com.amazon.photos", "Class")
        runBlocking { detectors.onActivityChange(photos) }
        shadowOf(Looper.getMainLooper()).idle()
        press(DialogInterface.BUTTON_NEGATIVE)
        var pause: Intent? = null
        until("the warning's pause") { shadowOf(app).nextStartedService?.also { pause = it } != null }
        Robolectric.buildService(TarazedSessionAndroidService::class.java, pause).create().startCommand(0, 1)
        assertEquals("paused", resourceManager.session?.currentState())
        val shown = ShadowDialog.getShownDialogs().size
        runBlocking { detectors.onActivityChange(photos) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        pressBarButton()
        until("the warning on the resume") { ShadowDialog.getShownDialogs().size == shown + 1 }
    }

    @Test
    fun aSuspendedSessionResumesFromTheCachesAfterTheBoot() {
        launch(request("r1"))
        until("the dialog") { agentHeard("permissionDialogDisplayed") }
        acceptAndPlay()
        Robolectric.buildService(TarazedSessionAndroidService::class.java, Intent(TarazedSessionAndroidService.SUSPEND_SESSION_DEVICE_SHUTDOWN))
            .create().startCommand(0, 2)
        until("the agent hears of the suspension") { agentHeard("\"state\":\"suspended\"") }

        newProcess()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        var resume: Intent? = null
        until("the boot resumes the session") { shadowOf(app).nextStartedService?.also { resume = it } != null }
        assertEquals(TarazedSessionAndroidService.RESUME_SUSPENDED_SESSION, resume?.action)
        Robolectric.buildService(TarazedSessionAndroidService::class.java, resume).create().startCommand(0, 1)
        assertEquals("r1", resourceManager.session?.sessionId)
        until("the customer is asked to resume") { resourceManager.session?.currentState() == "requestingPermission" }
        acceptAndPlay()
    }

    @Test
    fun theEndReachesTheAgentAndTheSessionLogTheLogStore() {
        launch(request("s3"))
        until("the dialog") { agentHeard("permissionDialogDisplayed") }

        Robolectric.buildService(TarazedSessionAndroidService::class.java, Intent(TarazedSessionAndroidService.END_SESSION_IMMEDIATE))
            .create().startCommand(0, 2)

        until("the agent hears the end") { agentHeard("\"state\":\"ended\"") }
        until("the session log is stored") {
            LocalLogStorage.events("tarazed-device-logs", "s3").any { it.message.contains("Starting session s3") }
        }
    }

    @Test
    fun aWarmRequestIsReadyThenAsksAtStartSessionOrTimesOut() {
        val service = launch(request("w1", warm = true))
        until("device_ready") { agentHeard("\"warmSessionId\":\"w1\"") }
        assertEquals("inactive", resourceManager.session?.currentState())

        SignalingBroker.sendToDevice("w1", """{"type":"start_session","payload":{}}""")
        until("the dialog") { agentHeard("permissionDialogDisplayed") }
        assertEquals("requestingPermission", resourceManager.session?.currentState())
        press(DialogInterface.BUTTON_NEGATIVE)
        until("the service stops") { shadowOf(service).isStoppedBySelf }

        val unanswered = launch(request("w2", warm = true))
        until("device_ready") { agentHeard("\"warmSessionId\":\"w2\"") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        until("the self-timeout stops the service") { shadowOf(unanswered).isStoppedBySelf }
        assertNull(resourceManager.session)
    }
}
