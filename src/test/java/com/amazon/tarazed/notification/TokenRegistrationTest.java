package com.amazon.tarazed.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.ods.kindleconnect.application.TarazedApplication;
import com.amazon.tarazed.dagger.injectors.GlobalInjector;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.notification.provider.TarazedNotificationInitProvider;

import java.time.Duration;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import tarazed.RegistrationService;

/**
 * Program T's start registers the push token with the account at the registration server; an
 * upload with nothing changed is skipped unless forced (after a reinstall); an account change
 * re-registers the token for the new account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TarazedApplication.class)
public class TokenRegistrationTest {

  @After
  public void stop() {
    RegistrationService.stop();
    System.clearProperty("map.account");
    System.clearProperty("map.marketplace");
  }

  @Test
  public void anUnchangedUploadIsSkippedUnlessForcedAfterAReinstall() throws Exception {
    String token = registeredAtStart();
    JSONObject registration = RegistrationService.registration(token);
    assertEquals("amzn1.account.LOCALCUSTOMER", registration.getString("account"));
    assertEquals("ATVPDKIKX0DER", registration.getString("marketplaceId"));
    assertEquals("1.0", registration.getString("softwareVersion"));

    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.amazon.intent.SYNC"));
    waitFor(() -> ShadowLog.getLogsForTag("TokenUploadWorker").stream()
        .anyMatch(log -> log.msg.equals("Server has latest token, no need to sync")) ? true : null);
    assertSame(registration, RegistrationService.registration(token));

    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18001));
    assertNotSame(registration, waitFor(() -> RegistrationService.registration(token) != registration
        ? RegistrationService.registration(token) : null));
  }

  @Test
  public void anAccountChangeReRegistersTheTokenForTheNewAccount() throws Exception {
    String token = registeredAtStart();
    System.setProperty("map.account", "amzn1.account.UKCUSTOMER");
    System.setProperty("map.marketplace", "A1F83G8C2ARO7P");
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
    JSONObject registration = waitFor(() -> "amzn1.account.UKCUSTOMER".equals(
        RegistrationService.registration(token).optString("account")) ? RegistrationService.registration(token) : null);
    assertEquals("A1F83G8C2ARO7P", registration.getString("marketplaceId"));
    assertEquals("prod-tarazed-eu.localhost", registration.getString("host"));
    assertEquals("amzn1.account.UKCUSTOMER",
        GlobalInjector.component.getSharedPreferences().getString("currentAccountId", null));
  }

  /** Starts the registration server and the program's push registration; returns the token it registered. */
  private static String registeredAtStart() throws Exception {
    // A new process: the library's once-per-process state starts empty.
    GlobalInjector.component = null;
    LibraryInjector.component = null;
    TarazedNotification.initialized.set(false);
    // an installed app has a version name, which the registration carries
    Context app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
    RegistrationService.start();
    Robolectric.setupContentProvider(TarazedNotificationInitProvider.class);
    return waitFor(() -> {
      String token = GlobalInjector.component.getSharedPreferences().getString("lastTokenUploaded", null);
      return token != null && RegistrationService.registration(token) != null ? token : null;
    });
  }

  /** Runs the main looper until the background work gives a value. */
  private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
    for (int i = 0; i < 300; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T result = value.get();
      if (result != null) {
        return result;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("timed out");
  }
}
