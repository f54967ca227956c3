package com.amazon.tarazed.signaling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.coroutine.scope.MainCoroutineScope;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.NullMinervaClient;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.sessionclient.TarazedSessionClient;
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsRequest;
import com.amazon.tarazed.sessionclient.model.createcredentials.CreateCredentialsResponse;
import com.amazon.tarazed.sessionclient.sessioncache.Pre23SessionClientCache;
import com.amazon.tarazed.signaling.events.EmptySerializable;
import com.amazon.tarazed.signaling.events.TarazedEvent;
import com.amazon.tarazed.signaling.net.IoTSocketHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.serialization.KSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tarazed.SessionService;
import tarazed.SignalingBroker;

/**
 * With the credentials of its session, the device joins the session's signaling channel over the
 * IoT MQTT client: what it publishes reaches the agent's topic, and an agent's event reaches the
 * handler registered for its name.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalingChannelTest {
  @Test
  public void deviceJoinsTheSessionChannelWithItsCredentials() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    TarazedSessionLogger logger = new TarazedSessionLogger(context, GlobalScope.INSTANCE, new DefaultDispatcherProvider());
    TarazedMetricsHelper metrics = new TarazedMetricsHelper(context, logger, new DeviceInfoUtilityAndroid1P(context),
        new TarazedSharedPreferences(logger, context), new NullMinervaClient());
    TarazedEventDispatcher dispatcher = new TarazedEventDispatcher(logger, metrics);
    TarazedIoTManager manager = new TarazedIoTManager(dispatcher, logger, metrics, new TarazedSessionNotifier(metrics),
        new IoTSocketHelper(logger, metrics), new MainCoroutineScope());
    List<TarazedEvent<EmptySerializable>> received = new ArrayList<>();
    dispatcher.registerHandler(new TarazedEventHandler<EmptySerializable>() {
      public List<String> getEventNames() { return Collections.singletonList("reboot"); }
      public KSerializer<EmptySerializable> getSerializer() { return EmptySerializable.serializer(); }
      public void onEvent(TarazedEvent<EmptySerializable> event) { received.add(event); }
    });
    TarazedSessionClient client = new TarazedSessionClient(SessionService.start(0), new Pre23SessionClientCache(logger, metrics), logger, metrics);
    SignalingBroker.start();
    try {
      CreateCredentialsResponse credentials = (CreateCredentialsResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, c) -> client.createCredentials(new CreateCredentialsRequest("s9"), true, c));
      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
          (scope, c) -> manager.connect(credentials.signalingCredentials, false, null, c));
      manager.publish("{\"payload\":{},\"type\":\"device_ready\"}");
      SignalingBroker.sendToDevice("s9", "{\"payload\":{},\"type\":\"reboot\"}");
      for (int i = 0; i < 50 && (received.isEmpty() || SignalingBroker.published().isEmpty()); i++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertEquals(1, received.size());
      assertEquals(Collections.singletonList("{\"payload\":{},\"type\":\"device_ready\"}"), SignalingBroker.published());
      manager.disconnect();
    } finally {
      SignalingBroker.stop();
      SessionService.stop();
    }
  }
}
