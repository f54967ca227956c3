package com.amazon.tarazed.sessionmanager

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import com.amazon.tarazed.dagger.injectors.GlobalInjector
import com.amazon.tarazed.dagger.injectors.LibraryInjector
import com.amazon.tarazed.notification.NotificationMessageHandler
import com.amazon.tarazed.notification.provider.TarazedNotificationInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A launch request from the push side starts a session in the session service, for as long as the customer allows. */
@RunWith(RobolectricTestRunner::class)
class TarazedSessionAndroidServiceTest {
    @Test
    fun aLaunchRequestStartsASessionThatAsksTheCustomerAndEndsWhenDeclined() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true)
        Robolectric.setupContentProvider(TarazedNotificationInitProvider::class.java)
        val handler = GlobalInjector.component.notificationMessageHandlerProvider.get() as NotificationMessageHandler

        handler.handleLaunchRequest(app, """{"notificationTime":1,"sessionEndpoint":"127.0.0.1:1","sessionId":"s1"}""")
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(TarazedSessionAndroidService::class.java, intent).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()

        val session = (LibraryInjector.getComponent().tarazedResourceManager.get() as TarazedResourceManager).session
        assertEquals("s1", session?.sessionId)
        assertEquals("requestingPermission", session?.currentState())
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ended", session?.currentState())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
