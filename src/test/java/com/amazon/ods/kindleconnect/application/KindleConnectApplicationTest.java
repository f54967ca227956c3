package com.amazon.ods.kindleconnect.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.ods.kindleconnect.dcp.DCPSettingsReader;
import com.amazon.ods.kindleconnect.map.MAPWrapper;
import com.amazon.ods.kindleconnect.util.SessionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Program K boots as its start does: the settings cache and sign-in are ready, no call yet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KindleConnectApplication.class)
public class KindleConnectApplicationTest {

  @Test
  public void onCreateSetsUpSettingsAndSignIn() {
    KindleConnectApplication app = (KindleConnectApplication) RuntimeEnvironment.getApplication();
    assertTrue(MAPInit.getInstance(app).isInitialized());
    System.setProperty("dcp.ATVPDKIKX0DER", "USAmazon-test");
    try {
      assertEquals("USAmazon-test", MAPWrapper.getMarketPlace(app));
      assertEquals(" ", DCPSettingsReader.getKey("noSuchSetting", null));
    } finally {
      System.clearProperty("dcp.ATVPDKIKX0DER");
    }
    assertEquals(SessionStatus.UNINITIALIZED, app.getSessionStatus());
    assertTrue(app.isCallDone());
  }
}
