package com.amazon.ods.kindleconnect.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.service.KindleConnectService;
import com.amazon.ods.kindleconnect.service.ServiceUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = KindleConnectApplication.class)
public class TabletPlatformTest {

  @Test
  public void oneCallAtATimeAndCleanUpRestoresTheDevice() {
    Application app = RuntimeEnvironment.getApplication();
    TabletPlatform platform = (TabletPlatform) PlatformFactory.getDeviceSpecObj(app);
    assertSame(platform, PlatformFactory.getDeviceSpecObj(app));
    platform.cleanUp();
    assertTrue(platform.canInitiateBind());

    KindleConnectService service = Robolectric.buildService(KindleConnectService.class).get();
    platform.onBindStart(new ServiceUI(service, new Handler(Looper.getMainLooper())));
    assertFalse(platform.canInitiateBind());
    platform.setServiceUI(null);
    assertTrue(platform.canInitiateBind());

    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    audio.setMode(AudioManager.MODE_IN_CALL);
    assertFalse(platform.canInitiateBind());
    audio.setMode(AudioManager.MODE_NORMAL);

    platform.doAction("disable3d");
    assertFalse(platform.isDisplay3dEnabled());
    platform.doAction("unknown");
    assertFalse(platform.isDisplay3dEnabled());
    platform.cleanUp();
    assertTrue(platform.isDisplay3dEnabled());
  }
}
