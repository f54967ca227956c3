package com.amazon.ods.kindleconnect.handlers

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.view.Surface
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.amazon.ods.kindleconnect.R
import com.amazon.ods.kindleconnect.application.TarazedApplication
import com.amazon.ods.kindleconnect.util.accessibility.LoganScreenReader
import com.amazon.tarazed.dagger.injectors.GlobalInjector
import com.amazon.tarazed.dagger.injectors.LibraryInjector
import com.amazon.tarazed.notification.TarazedNotification
import com.amazon.tarazed.notification.provider.TarazedNotificationInitProvider
import com.amazon.tarazed.session.TarazedSession
import com.amazon.tarazed.sessionmanager.TarazedResourceManager
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService
import com.amazon.tarazed.webrtc.android.TarazedMediaProjectionActivity
import launcher.BinderResultReceiver
import launcher.HostInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWindowManagerImpl
import tarazed.SessionService
import tarazed.SignalingBroker

/**
 * The agent's requests in a session whose signaling is up: each reaches the app's handler
 * (or the session's annotation view) and its result reaches the device or the agent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostInput::class, BinderResultReceiver::class])
class AgentRequestsTest {
    private val app = RuntimeEnvironment.getApplication() as TarazedApplication
    private lateinit var session: TarazedSession
    private val sessionId = "agent" + ++sessions
    private val resourceManager get() = LibraryInjector.getComponent().tarazedResourceManager.get() as TarazedResourceManager

    /** Starts the program on this device, then a session that the customer accepts, up to its media. */
    private fun connect() {
        GlobalInjector.component = null
        LibraryInjector.component = null
        TarazedNotification.initialized.set(false)
        app.applicationInjector()
        Robolectric.setupContentProvider(TarazedNotificationInitProvider::class.java)
        val host = SessionService.start(0)
        SignalingBroker.start()
        SignalingBroker.published().clear()
        val launch = Intent(app, TarazedSessionAndroidService::class.java).setAction(TarazedSessionAndroidService.START_SESSION)
            .putExtra(TarazedSessionAndroidService.LAUNCH_REQUEST, """{"notificationTime":1,"sessionEndpoint":"$host","sessionId":"$sessionId"}""")
        Robolectric.buildService(TarazedSessionAndroidService::class.java, launch).create().startCommand(0, 1)
        press(DialogInterface.BUTTON_POSITIVE)
        var capture: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { capture = it } != null }
        val activity = Robolectric.buildActivity(TarazedMediaProjectionActivity::class.java, capture).create().get()
        val projection = Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtras(projection))
        session = resourceManager.session!!
        waitFor { session.currentState() == "playing" }
    }

    /** The customer answers the dialog that comes up next. */
    private fun press(button: Int) {
        val shown = ShadowDialog.getShownDialogs().size
        waitFor { ShadowDialog.getShownDialogs().size > shown || (shown > 0 && ShadowDialog.getLatestDialog().isShowing) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 100) {
            idle()
            if (done()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    private fun agent(json: String) = SignalingBroker.sendToDevice(sessionId, json)

    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    companion object {
        private var sessions = 0
    }

    @After
    fun stop() {
        if (::session.isInitialized) session.endSession(false)
        SignalingBroker.stop()
        SessionService.stop()
    }

    @Test
    fun aRebootDeclinedIsToldToTheAgentAndOneAcceptedSuspendsTheSessionAndReboots() {
        connect()

        agent("""{"type":"reboot","payload":{}}""")
        press(DialogInterface.BUTTON_NEGATIVE)
        waitFor { SignalingBroker.published().any { it.contains(""""accepted":false""") } }
        assertEquals("playing", session.currentState())

        agent("""{"type":"reboot","payload":{}}""")
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor { SignalingBroker.published().any { it.contains(""""accepted":true""") } }
        Robolectric.buildService(TarazedSessionAndroidService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 2)
        waitFor { session.currentState() == "suspended" }
        assertEquals(1, shadowOf(app.getSystemService(PowerManager::class.java)).timesRebooted)
    }

    @Test
    fun aTouchAndAKeyAreInjectedAndAnUnknownInputTypeIsRefused() {
        connect()

        agent("""{"type":"input","payload":{"inputType":"touch","action":"down","x":0.5,"y":0.5}}""")
        agent("""{"type":"input","payload":{"inputType":"key","keyCode":4}}""")
        waitFor { logged("start").size == 3 }
        agent("""{"type":"input","payload":{"inputType":"scroll"}}""")
        waitFor { logged("TarazedEventDispatcher").contains("Failed to handle event: input") }

        val injected = logged("start").sorted()
        assertEquals(listOf("injected key 4 down", "injected key 4 up"), injected.take(2))
        assertTrue(injected.size == 3 && injected[2].startsWith("injected touch ACTION_DOWN at "))
    }

    @Test
    fun aRectangleAnnotationIsDrawnAndARotationClearsIt() {
        connect()

        agent("""{"type":"annotation","payload":{"p0":{"x":0.1,"y":0.2},"p1":{"x":0.5,"y":0.6}}}""")
        waitFor { resourceManager.annotationView?.annotations?.size == 1 }
        assertEquals("RectangleAnnotation(p0=AnnotationPoint(x=0.1, y=0.2), p1=AnnotationPoint(x=0.5, y=0.6))",
            resourceManager.annotationView!!.annotations[0].toString())

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
        waitFor { resourceManager.annotationView!!.annotations.isEmpty() }
    }

    @Test
    fun aRemoteKeyIsHighlightedOnTheVirtualRemoteOfATv() {
        ShadowBuild.setManufacturer("Amazon")
        shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
        connect()

        agent("""{"type":"input","payload":{"inputType":"key","keyCode":19}}""")

        val windows = shadowOf(app.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl
        var remote: FrameLayout? = null
        waitFor { windows.views.firstNotNullOfOrNull { it.findViewById<FrameLayout>(R.id.virtual_remote_container) }.also { remote = it }?.childCount == 2 }
        assertEquals(R.drawable.remote_snow_dpad_up, shadowOf((remote!!.getChildAt(1) as ImageView).drawable).createdFromResId)
    }

    /** The Logan screen reader's settings, as its app serves them. */
    class LoganPrefs : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("value")).apply { addRow(arrayOf(on.toString())) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            var on = false
        }
    }

    @Test
    fun aScreenReaderRequestTurnsOnTheDevicesReaderAndTheAgentHearsItsState() {
        ShadowBuild.setManufacturer("Amazon")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.amazon.logan"; versionCode = 204120 })
        Robolectric.setupContentProvider(LoganPrefs::class.java, LoganScreenReader.LOGAN_PREFS_URI.authority)
        connect()

        agent("""{"type":"voiceView","payload":{"enabled":true}}""")
        waitFor { shadowOf(app).peekNextStartedService()?.action == "com.amazon.logan.settings.TOGGLE_ON_OFF" }
        LoganPrefs.on = true
        app.contentResolver.notifyChange(LoganScreenReader.LOGAN_PREFS_URI, null)

        waitFor { SignalingBroker.published().any { it.contains("voiceViewState") } }
        assertTrue(SignalingBroker.published().last().contains(""""enabled":true"""))
    }
}
