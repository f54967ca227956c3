package com.amazon.tarazed.arcus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.amazon.tarazed.arcus.ArcusHelper.ArcusHelperState;
import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.dagger.modules.GlobalModule;
import com.amazon.tarazed.dagger.modules.GlobalModule_ProvideRemoteConfigurationManagerFactory;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlinx.coroutines.GlobalScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ArcusHelper answers from the remote configuration where it has a usable value, else from the defaults. */
@RunWith(RobolectricTestRunner.class)
public class ArcusHelperTest {

  private static final String US = "ATVPDKIKX0DER";
  private static final String UK = "A1F83G8C2ARO7P";

  @Test
  public void fallsBackToTheDefaultsWhereTheRemoteConfigurationHasNoUsableValue() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    GlobalModule_ProvideRemoteConfigurationManagerFactory managers =
        new GlobalModule_ProvideRemoteConfigurationManagerFactory(new GlobalModule(context));
    ArcusHelper arcus = new ArcusHelper(context, null, managers,
        new TarazedSessionLogger(context, GlobalScope.INSTANCE, new DefaultDispatcherProvider()), null);

    // No configuration file yet: everything comes from the defaults.
    assertEquals(ArcusHelperState.DEFAULTS, arcus.getArcusHelperState(false));
    assertEquals(Boolean.TRUE, arcus.getFlag("isTarazedEnabled"));
    assertEquals(Integer.valueOf(18000), arcus.getInteger("forceSyncMaxInitialDelaySec"));
    assertNull(arcus.getString("dcapsSchemaUrl"));
    assertEquals("tarazed-na.localhost", arcus.getHostnameByMarketplace(US));
    assertNull(arcus.getHostnameByMarketplace("UNKNOWN"));
    assertEquals(1280, arcus.getVideoParameters().maxVideoDimension);

    File file = ((RemoteConfigurationManager) managers.get()).getConfigurationFile();
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), ("{\"isTarazedEnabled\": false, \"forceSyncMaxInitialDelaySec\": \"soon\","
        + " \"hostnames\": {\"" + US + "\": \"127.0.0.1\"}, \"videoParameters\": {}}")
        .getBytes(StandardCharsets.UTF_8));

    // A synced configuration wins where its value has the right type; the defaults fill the rest.
    assertEquals(ArcusHelperState.SYNCED, arcus.getArcusHelperState(true));
    assertFalse(arcus.getFlag("isTarazedEnabled"));
    assertEquals(Integer.valueOf(18000), arcus.getInteger("forceSyncMaxInitialDelaySec"));
    assertEquals("127.0.0.1", arcus.getHostnameByMarketplace(US));
    assertEquals("tarazed-eu.localhost", arcus.getHostnameByMarketplace(UK));
    assertEquals(1280, arcus.getVideoParameters().maxVideoDimension);

    // An unreadable file keeps the configuration of the last good sync.
    Files.write(file.toPath(), "{not json".getBytes(StandardCharsets.UTF_8));
    assertEquals(ArcusHelperState.SYNCED, arcus.getArcusHelperState(true));
    assertFalse(arcus.getFlag("isTarazedEnabled"));
  }
}
