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
import com.amazon.tarazed.signaling.events.EmptySerializable;
import com.amazon.tarazed.signaling.events.TarazedEvent;
import com.amazon.tarazed.signaling.net.IoTSocketHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.GlobalScope;
import kotlinx.serialization.KSerializer;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signaling message that the IoT connection receives reaches the handler of its event name. */
@RunWith(RobolectricTestRunner.class)
public class TarazedEventDispatcherTest {

  private static final class RecordingHandler implements TarazedEventHandler<EmptySerializable> {
    final List<TarazedEvent<EmptySerializable>> received = new ArrayList<>();
    private final String name;

    RecordingHandler(String name) {
      this.name = name;
    }

    @Override
    public List<String> getEventNames() {
      return Collections.singletonList(name);
    }

    @Override
    public KSerializer<EmptySerializable> getSerializer() {
      return EmptySerializable.serializer();
    }

    @Override
    public void onEvent(TarazedEvent<EmptySerializable> event) {
      received.add(event);
    }
  }

  private static void receive(TarazedIoTManager manager, String json) {
    manager.messageArrived("session/device", new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void receivedMessageGoesToTheHandlerRegisteredForItsEventName() {
    Context context = RuntimeEnvironment.getApplication();
    TarazedSessionLogger logger = new TarazedSessionLogger(context, GlobalScope.INSTANCE, new DefaultDispatcherProvider());
    TarazedMetricsHelper metrics = new TarazedMetricsHelper(context, logger, new DeviceInfoUtilityAndroid1P(context),
        new TarazedSharedPreferences(logger, context), new NullMinervaClient());
    TarazedEventDispatcher dispatcher = new TarazedEventDispatcher(logger, metrics);
    TarazedIoTManager manager = new TarazedIoTManager(dispatcher, logger, metrics, new TarazedSessionNotifier(metrics),
        new IoTSocketHelper(logger, metrics), new MainCoroutineScope());
    RecordingHandler reboot = new RecordingHandler("reboot");
    RecordingHandler keepalive = new RecordingHandler("warm_keepalive");
    dispatcher.registerHandler(reboot);
    dispatcher.registerHandler(keepalive);

    receive(manager, "{\"payload\":{},\"type\":\"reboot\"}");
    assertEquals(Collections.singletonList(new TarazedEvent<>(new EmptySerializable(), "reboot")), reboot.received);
    assertEquals(0, keepalive.received.size());

    // Unreadable messages, unknown names and events without their payload are dropped.
    receive(manager, "not json");
    receive(manager, "{\"payload\":{},\"type\":\"start_session\"}");
    receive(manager, "{\"type\":\"reboot\"}");
    assertEquals(1, reboot.received.size());

    dispatcher.unregisterHandler("reboot", reboot);
    receive(manager, "{\"payload\":{},\"type\":\"reboot\"}");
    receive(manager, "{\"payload\":{},\"type\":\"warm_keepalive\"}");
    assertEquals(1, reboot.received.size());
    assertEquals(1, keepalive.received.size());
  }
}
