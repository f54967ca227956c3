package com.amazon.tarazed.sessionclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.NullMinervaClient;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse;
import com.amazon.tarazed.sessionclient.model.createcredentials.LoggingCredentials;
import com.amazon.tarazed.sessionclient.model.createcredentials.SignalingCredentials;
import com.amazon.tarazed.sessionclient.sessioncache.Post23SessionClientCache;
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsRequest;
import com.amazon.tarazed.sessionclient.sessioncache.Post23SessionCredentialsCipher;
import com.amazon.tarazed.sessionclient.sessioncache.Pre23SessionClientCache;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.io.IOException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tarazed.SessionService;

/** The session service's credentials are kept: across restarts encrypted, and only the latest session's. */
@RunWith(RobolectricTestRunner.class)
public class SessionClientCacheTest {

  private static CreateCredentialsResponse create(TarazedSessionClient client, String sessionId) throws Exception {
    return (CreateCredentialsResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, continuation) -> client.createCredentials(new CreateCredentialsRequest(sessionId), false, continuation));
  }

  @Test
  public void createCredentialsAsksTheServiceOnceAndThenUsesTheCache() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    TarazedSessionLogger logger = new TarazedSessionLogger(context, GlobalScope.INSTANCE, new DefaultDispatcherProvider());
    TarazedMetricsHelper metrics = new TarazedMetricsHelper(context, logger, new DeviceInfoUtilityAndroid1P(context),
        new TarazedSharedPreferences(logger, context), new NullMinervaClient());
    TarazedSessionClient client =
        new TarazedSessionClient(SessionService.start(0), new Pre23SessionClientCache(logger, metrics), logger, metrics);
    try {
      CreateCredentialsResponse credentials = create(client, "s1");
      assertEquals("device-s1", credentials.signalingCredentials.clientId);
      assertEquals(SessionService.issuedToken("s1"), credentials.signalingCredentials.token);
      assertEquals("s1", credentials.loggingCredentials.logStream);
    } finally {
      SessionService.stop();
    }
    assertEquals(SessionService.issuedToken("s1"), create(client, "s1").signalingCredentials.token);
    try {
      create(client, "s2");
      fail("credentials without the service");
    } catch (Exception expected) {
      // The service is gone and nothing is cached for s2.
      assertTrue(expected instanceof IOException);
    }
  }

  @Test
  public void credentialsComeBackFromANewCacheAndTamperedOnesAreNotUsed() {
    Context context = RuntimeEnvironment.getApplication();
    TarazedSessionLogger logger = new TarazedSessionLogger(context, GlobalScope.INSTANCE, new DefaultDispatcherProvider());
    TarazedMetricsHelper metrics = new TarazedMetricsHelper(context, logger, new DeviceInfoUtilityAndroid1P(context),
        new TarazedSharedPreferences(logger, context), new NullMinervaClient());
    CreateCredentialsResponse credentials = new CreateCredentialsResponse(
        new SignalingCredentials("broker.local", "device-1", "secret-token", "s1/device", "s1/agent"),
        new LoggingCredentials("AKID", "SECRET", "TOKEN", "us-east-1", "group", "stream"));

    new Post23SessionClientCache(context, logger, metrics, new Post23SessionCredentialsCipher(logger, context))
        .cacheCredentials("s1", credentials);
    Post23SessionClientCache restarted =
        new Post23SessionClientCache(context, logger, metrics, new Post23SessionCredentialsCipher(logger, context));
    assertEquals(credentials, restarted.getCachedCredentials("s1"));
    assertNull(restarted.getCachedCredentials("s2"));
    String stored = context.getSharedPreferences("tarazedSessionClientCache", Context.MODE_PRIVATE).getString("s1", "");
    assertEquals(false, stored.contains("secret-token"));

    restarted.cacheCredentials("s2", credentials);
    assertNull(restarted.getCachedCredentials("s1"));
    context.getSharedPreferences("tarazedSessionClientCache", Context.MODE_PRIVATE).edit()
        .putString("s2", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA").commit();
    assertNull(restarted.getCachedCredentials("s2"));
  }
}
