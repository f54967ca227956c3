package com.amazon.ods.kindleconnect.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import amazon.communication.MessageFactory;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.service.KindleConnectService;
import com.amazon.ods.kindleconnect.tcomm.BindDeviceAPIcallback;
import com.amazon.ods.kindleconnect.tcomm.InBoundPostEventHandler;
import com.amazon.ods.kindleconnect.tcomm.data.BindDeviceResponseData;
import com.amazon.ods.kindleconnect.views.OverlayView;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Events posted by the server, as InBoundPostEventHandler hands them to the dispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KindleConnectApplication.class)
public class EventDispatcherTest {

  private KindleConnectApplication app;
  private InBoundPostEventHandler handler;

  @Before
  public void setUp() {
    app = (KindleConnectApplication) RuntimeEnvironment.getApplication();
    app.setEventDispatcherInstance(new EventDispatcher(app));
    handler = new InBoundPostEventHandler(app);
    MetricsHelper.createHelperInstance(null, "serial");
    new OverlayView(app);
  }

  private void post(String type, String data) {
    String json = "{\"eventClass\":\"notification\",\"eventType\":\"" + type + "\",\"eventDataList\":[" + data + "]}";
    handler.onMessage(null, MessageFactory.createMessage(ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8))));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String stroke(String color, String... points) {
    return "{\"eventDataProperty\":\"Points\",\"eventDataValue\":[\"" + String.join("\",\"", points) + "\"]},"
        + "{\"eventDataProperty\":\"Color\",\"eventDataValue\":[\"" + color + "\"]}";
  }

  private void startConnectedCall() {
    app.bindToServer(new BindDeviceAPIcallback() {
      public void pass(Context context, BindDeviceResponseData data, Handler h) { }
      public void fail() { }
      public Class<BindDeviceResponseData> getType() { return BindDeviceResponseData.class; }
    }, false);
    app.agentPickedupCall();
  }

  @Test
  public void annotationsReachTheOverlayOnlyInAConnectedCallWhileEnabled() {
    post("Draw", stroke("#FF0000", "10,10", "20,20"));
    assertEquals(0, DrawEventManager.getPathCount());

    startConnectedCall();
    post("Draw", stroke("#FF0000", "10,10", "20,20"));
    post("Draw", stroke("#00FF00", "30,30", "40,40", "50,30"));
    assertEquals(2, DrawEventManager.getPathCount());
    post("ErasePrevious", "");
    assertEquals(1, DrawEventManager.getPathCount());
    DrawEventManager.getOverlayViewInstance().clearList(); // as a rotation does: the next draw shows only itself
    post("Draw", stroke("#0000FF", "60,60", "70,70"));
    assertEquals(1, DrawEventManager.getPathCount());

    app.getEventDispatcherInstance().setIsEnabledInstance(false);
    post("EraseAll", "");
    assertEquals(1, DrawEventManager.getPathCount());
    app.getEventDispatcherInstance().setIsEnabledInstance(true);
    post("EraseAll", "");
    assertEquals(0, DrawEventManager.getPathCount());
  }

  @Test
  public void agentInfoNeedsASessionAndThenLoadsTheAgentInTheCallService() {
    String info = "{\"eventDataProperty\":\"AgentName\",\"eventDataValue\":[\"Ana\"]}";
    post("SetAgentInfo", info);
    assertNull(shadowOf(app).getNextStartedService());

    startConnectedCall();
    post("SetAgentInfo", info);
    assertEquals("Ana", app.getAgentName());
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(KindleConnectService.class.getName(), started.getComponent().getClassName());
    assertEquals(3, started.getIntExtra("purposeStr", 0));
  }

  @Test
  public void strokesAreMappedFromTheCaptureOntoTheScreen() {
    ActionEventManager.setScreenResolution(800, 600);
    assertEquals(200f, ActionEventManager.toScreen(100f, 400, true), 0.001f);
    assertEquals(150f, ActionEventManager.toScreen(50f, 200, false), 0.001f);
    assertEquals(70f, ActionEventManager.toScreen(70f, 0, true), 0.001f);
  }
}
