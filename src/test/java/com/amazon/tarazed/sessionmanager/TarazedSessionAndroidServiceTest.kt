package com.amazon.tarazed.sessionmanager

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.amazon.tarazed.dagger.injectors.GlobalInjector
import com.amazon.tarazed.dagger.injectors.LibraryInjector
import com.amazon.tarazed.notification.NotificationMessageHandler
import com.amazon.tarazed.notification.provider.TarazedNotificationInitProvider
import com.amazon.tarazed.webrtc.android.TarazedMediaProjectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tarazed.SessionService
import tarazed.SignalingBroker

/**
 * A launch request from the push side starts a session in the session service; once the customer
 * accepts, the session gets its credentials, joins its signaling channel and asks to capture the
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
class TarazedSessionAndroidServiceTest {
    @Test
    fun anAcceptedLaunchRequestConnectsTheSessionAndAsksToCaptureTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true)
        Robolectric.setupContentProvider(TarazedNotificationInitProvider::class.java)
        val handler = GlobalInjector.component.notificationMessageHandlerProvider.get() as NotificationMessageHandler
        val host = SessionService.start(0)
        SignalingBroker.start()
        try {
            handler.handleLaunchRequest(app, """{"notificationTime":1,"sessionEndpoint":"$host","sessionId":"s2"}""")
            val service = Robolectric.buildService(TarazedSessionAndroidService::class.java, shadowOf(app).nextStartedService)
                .create().startCommand(0, 1).get()
            shadowOf(Looper.getMainLooper()).idle()
            val session = (LibraryInjector.getComponent().tarazedResourceManager.get() as TarazedResourceManager).session
            assertEquals("requestingPermission", session?.currentState())
            assertNotNull(shadowOf(service).lastForegroundNotification)

            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            var capture: Intent? = null
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                capture = shadowOf(app).nextStartedActivity
                if (capture != null) break
                Thread.sleep(100)
            }

            // Credentials and signaling are in place (a failure would have ended the session); the
            // media waits for the customer to allow the screen capture.
            assertEquals("connecting", session?.currentState())
            assertEquals(TarazedMediaProjectionActivity::class.java.name, capture?.component?.className)
            val activity = Robolectric.buildActivity(TarazedMediaProjectionActivity::class.java, capture).create().get()
            assertNotNull(shadowOf(activity).nextStartedActivityForResult)
        } finally {
            SignalingBroker.stop()
            SessionService.stop()
        }
    }
}
