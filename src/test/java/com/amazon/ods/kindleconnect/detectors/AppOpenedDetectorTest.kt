package com.amazon.ods.kindleconnect.detectors

import android.content.ComponentName
import android.os.Looper
import com.amazon.ods.kindleconnect.application.TarazedApplication
import com.amazon.ods.kindleconnect.detectors.application.AppOpenedDetectorManager
import com.amazon.tarazed.notification.provider.TarazedNotificationInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's detectors hear each app that comes to the front while the screen is shared. */
@RunWith(RobolectricTestRunner::class)
class AppOpenedDetectorTest {
    @Test
    fun thePhotosWarningIsShownOncePerVisit() {
        Robolectric.setupContentProvider(TarazedNotificationInitProvider::class.java)
        val manager = TarazedApplication.applicationComponent.appOpenedDetectorManagerProvider.get() as AppOpenedDetectorManager
        manager.enableAppDetection()
        val photos = ComponentName("com.amazon.photos", "Class")

        // The foreground app is reported on every poll: twice in front, away, then back again.
        for (front in listOf(photos, photos, ComponentName("com.android.launcher", "Class"), photos)) {
            runBlocking { manager.onActivityChange(front) }
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }
}
