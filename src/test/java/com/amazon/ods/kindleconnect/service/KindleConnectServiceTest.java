package com.amazon.ods.kindleconnect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RatingBar;

import amazon.communication.LocalNetwork;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.activity.AssistUnavailableActivity;
import com.amazon.ods.kindleconnect.activity.BindDeviceIntentService;
import com.amazon.ods.kindleconnect.activity.CallEndedActivity;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.util.LowMotionSettingsUtils;
import com.amazon.ods.kindleconnect.util.SessionStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kcs.SupportCallService;

import launcher.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** A call as CSApp starts it, with the support-call stand-in, the call's page and the agent's side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KindleConnectApplication.class)
public class KindleConnectServiceTest {

  private KindleConnectApplication app;
  /** The running services, by class: a start reaches the running instance, as on a device. */
  private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
  private CallEndedActivity rating;

  @Before
  public void setUp() {
    app = (KindleConnectApplication) RuntimeEnvironment.getApplication();
    Device.install(app);
  }

  /** The app's process ends with the test: its session and its message channels go. */
  @After
  public void tearDown() throws Exception {
    System.clearProperty("kcs.combinedStream");
    app.cleanupSession();
    until(() -> ShadowLog.getLogsForTag("KCAPP.TcommSetup").stream()
        .anyMatch(line -> line.msg.contains("Channel deregistration succeeded")));
  }

  /** CSApp's bind and call: returns the call's UI once the call's pages have loaded. */
  private ServiceUI startCall() throws Exception {
    purpose("initiateSession");
    until(() -> app.getSessionStatus() == SessionStatus.BOUND);
    purpose("startCall");
    until(() -> app.getSessionStatus() == SessionStatus.PLACING_CALL && ui() != null
        && (ui().getCombinedWebView() != null || ui().getVideoWebView() != null));
    if (ui().getCombinedWebView() != null) {
      page(ui().getCombinedWebView(), JSCombinedInterface.class).onSessionEvent("loaded");
    } else {
      page(ReflectionHelpers.getField(ui(), "audioWebView"), JSAudioInterface.class).onSessionEvent("loaded");
      page(ui().getVideoWebView(), JSVideoInterface.class).onVideoEvent("videoInitDone");
    }
    shadowOf(Looper.getMainLooper()).idle();
    return ui();
  }

  /** The page's side of the web view: the interface that its script calls. */
  private static <T> T page(AmazonWebView view, Class<T> type) {
    return type.cast(view.getJavascriptInterface("JSInterface"));
  }

  private void purpose(String purpose) throws Exception {
    start(new Intent(app, BindDeviceIntentService.class).putExtra("com.amazon.kindleconnect.purpose", purpose));
  }

  private ServiceUI ui() {
    ServiceController<? extends Service> call = running.get(KindleConnectService.class.getName());
    return call == null ? null : (ServiceUI) ReflectionHelpers.getField(call.get(), "serviceUI");
  }

  private void start(Intent intent) throws Exception {
    ServiceController<? extends Service> service = running.get(intent.getComponent().getClassName());
    if (service == null) {
      service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
      running.put(intent.getComponent().getClassName(), service);
    }
    service.withIntent(intent).startCommand(0, 1);
  }

  /** Runs the main looper, and starts the services that the program starts, until done holds. */
  private void until(BooleanSupplier done) throws Exception {
    for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
        start(started);
      }
    }
  }

  /** Whether the support-call stand-in logged a request of the operation with all the parts. */
  private static boolean received(String operation, String... parts) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KCS")) {
      boolean all = item.msg.startsWith(operation);
      for (String part : parts) {
        all &= item.msg.contains(part);
      }
      if (all) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void videoOffAndOnReachTheRunningCallsPage() throws Exception {
    AmazonWebView page = startCall().getCombinedWebView();
    purpose("endVideo");
    until(() -> page.getEvaluatedScripts().contains("UI.sendCsaVideoDisabledNotification(true)"));
    purpose("startVideo");
    until(() -> page.getEvaluatedScripts().contains("UI.sendCsaVideoDisabledNotification(false)"));
  }

  /** The agent joins and later ends the call: the rating screen shows its first dialog. */
  private AlertDialog agentEndsTheCall() throws Exception {
    ServiceUI ui = startCall();
    page(ui.getCombinedWebView(), JSCombinedInterface.class).onCallConnected();
    until(app::isCallConnected);
    assertTrue(SupportCallService.push(203, "{\"eventClass\":\"notification\",\"eventType\":\"EndSession\"}"));
    until(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(CallEndedActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(SessionStatus.TERMINATED_BY_AGENT, app.getSessionStatus());
    rating = Robolectric.buildActivity(CallEndedActivity.class, started).setup().get();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void agentEndLeadsToTheRatingThatReachesTheService() throws Exception {
    agentEndsTheCall().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    until(() -> received("/kcs/SubmitSessionData", "\"hmdResponse\":\"Helpful\""));
  }

  @Test
  public void unhelpfulRatingSendsItsScoresAndComment() throws Exception {
    agentEndsTheCall().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog extra = ShadowAlertDialog.getLatestAlertDialog();
    ((RatingBar) extra.findViewById(R.id.QualityRating)).setRating(2);
    ((RatingBar) extra.findViewById(R.id.AmazonPolicyRating)).setRating(4);
    ((RatingBar) extra.findViewById(R.id.EaseOfWorkingRating)).setRating(5);
    ((EditText) extra.findViewById(R.id.MoreCommentsText)).setText("too slow");
    rating.sendButton(null);
    until(() -> received("/kcs/SubmitSessionData", "\"hmdResponse\":\"Unhelpful\"",
        "\"additionalHmd-issue_handling_score\":\"2\"", "\"additionalHmd-policy_score\":\"4\"",
        "\"additionalHmd-cust_effort_score\":\"5\"", "\"additionalHmd-cust_comments\":\"too slow\""));
  }

  @Test
  public void audioAndVideoPagesReachTheServiceAndGetItsAnswers() throws Exception {
    System.setProperty("kcs.combinedStream", "false");
    ServiceUI ui = startCall();
    AmazonWebView audio = ReflectionHelpers.getField(ui, "audioWebView");
    AmazonWebView video = ui.getVideoWebView();
    page(audio, JSAudioInterface.class).audioMsgToVideo("mute");
    until(() -> video.getEvaluatedScripts().contains("KindleConnect.Video.audioMsgToVideo('mute')"));
    page(video, JSVideoInterface.class).refreshSessionData(app.getKcsId());
    until(() -> received("/kcs/RefreshSessionData", app.getKcsId())
        && video.getEvaluatedScripts().stream().anyMatch(s -> s.startsWith("KindleConnect.Video.onSessionData('")));
  }

  /** The call's page does not load within its ten seconds: the call ends, and the page goes with it. */
  @Test
  public void aCallPageThatDoesNotLoadIsDestroyed() throws Exception {
    purpose("initiateSession");
    until(() -> app.getSessionStatus() == SessionStatus.BOUND);
    purpose("startCall");
    until(() -> ui() != null && ui().getCombinedWebView() != null);
    AmazonWebView page = ui().getCombinedWebView();
    Thread.sleep(10000);
    until(() -> shadowOf(page).wasDestroyCalled());
  }

  /** With Amazon Assist turned off, the call shows the unavailable dialog; Back leaves it for good. */
  @Test
  public void backOnTheUnavailableDialogClosesItsScreen() throws Exception {
    purpose("initiateSession");
    until(() -> app.getSessionStatus() == SessionStatus.BOUND);
    Settings.Secure.putString(app.getContentResolver(), "amazon_assist_enabled", "false");
    purpose("startCall");
    until(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(AssistUnavailableActivity.class.getName(), started.getComponent().getClassName());
    AssistUnavailableActivity screen = Robolectric.buildActivity(AssistUnavailableActivity.class, started).setup().get();
    ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(screen.isFinishing());
  }

  @Test
  public void droppedConnectionRecoversTheSession() throws Exception {
    ServiceUI ui = startCall();
    page(ui.getCombinedWebView(), JSCombinedInterface.class).onCallConnected();
    until(app::isCallConnected);
    LocalNetwork.disconnect(SupportCallService.SERVICE_NAME, 1006, "connection lost");
    until(() -> received("/kcs/RecoverSession", app.getKcsId()) && app.isCallConnected());
  }

  /** A call that the agent ended is not recovered when its connection drops, and stays ended. */
  @Test
  public void anEndedCallKeepsItsStatusWhenItsConnectionDrops() throws Exception {
    ServiceUI ui = startCall();
    page(ui.getCombinedWebView(), JSCombinedInterface.class).onCallConnected();
    until(app::isCallConnected);
    app.agentTerminatedSession();
    LocalNetwork.disconnect(SupportCallService.SERVICE_NAME, 1006, "connection lost");
    until(() -> ShadowLog.getLogsForTag("KCAPP.KindleConnectApplication").stream()
        .anyMatch(line -> line.msg.contains("invalid state to recover session")));
    assertEquals(SessionStatus.TERMINATED_BY_AGENT, app.getSessionStatus());
  }

  @Test
  public void monitorRestoresTheSettingsWhenTheAppProcessEnds() throws Exception {
    Settings.Secure.putInt(app.getContentResolver(), "peek_enabled", 1);
    LowMotionSettingsUtils.initialize(app.getContentResolver(), app);
    LowMotionSettingsUtils.retrieveAndStoreSetting("peek_enabled", "SecureSetting");
    LowMotionSettingsUtils.turnOffLowMotionSettings();
    ServiceUI ui = startCall();
    page(ui.getCombinedWebView(), JSCombinedInterface.class).onUpstreamVideoStart();
    until(() -> running.containsKey(MonitorService.class.getName()));
    assertEquals(1, Settings.System.getInt(app.getContentResolver(), "show_touches", 0));
    // the system ends the app's process; the monitor's own process remains
    ActivityManager.RunningAppProcessInfo monitor = new ActivityManager.RunningAppProcessInfo();
    monitor.processName = app.getPackageName() + ":monitor";
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(monitor));
    until(() -> Settings.Secure.getInt(app.getContentResolver(), "peek_enabled", 0) == 1);
    assertEquals(0, Settings.System.getInt(app.getContentResolver(), "show_touches", 1));
    until(() -> shadowOf(running.get(MonitorService.class.getName()).get()).isStoppedBySelf());
  }
}
