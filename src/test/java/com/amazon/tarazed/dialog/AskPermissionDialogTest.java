package com.amazon.tarazed.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.BizMetricsHelper;
import com.amazon.tarazed.metrics.NullMinervaClient;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.session.dialog.AskStartSessionPermissionDialog;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;
import com.amazon.tarazed.utility.TarazedSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start-session permission dialog reports the customer's accept, decline or silence. */
@RunWith(RobolectricTestRunner.class)
public class AskPermissionDialogTest {
  private final List<String> callbacks = new ArrayList<>();
  private AskStartSessionPermissionDialog dialog;

  @Before
  public void setUp() {
    Application app = RuntimeEnvironment.getApplication();
    CoroutineScope scope = CoroutineScopeKt.MainScope();
    DefaultDispatcherProvider dispatchers = new DefaultDispatcherProvider();
    TarazedSessionLogger logger = new TarazedSessionLogger(app, scope, dispatchers);
    DeviceInfoUtilityAndroid1P deviceInfo = new DeviceInfoUtilityAndroid1P(app);
    TarazedMetricsHelper metrics = new TarazedMetricsHelper(app, logger, deviceInfo,
        new TarazedSharedPreferences(logger, app), new NullMinervaClient());
    dialog = new AskStartSessionPermissionDialog(app, deviceInfo, new TarazedSessionNotifier(metrics), logger, metrics,
        new BizMetricsHelper(logger, metrics, deviceInfo), scope, dispatchers);
    dialog.onAcceptSessionCallback = () -> record("accept");
    dialog.onDeclineSessionCallback = () -> record("decline");
    dialog.onTimeoutCallback = () -> record("timeout");
    dialog.show();
    ShadowLooper.idleMainLooper();
  }

  private Unit record(String name) {
    callbacks.add(name);
    return Unit.INSTANCE;
  }

  private static String lastBusinessEvent() {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BizMetricsHelper");
    return logs.get(logs.size() - 1).msg;
  }

  private static AlertDialog shown() {
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  @Test
  public void acceptCallsBackAndReportsAccepted() {
    assertTrue(shown().isShowing());
    shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(List.of("accept"), callbacks);
    assertEquals("Business event START_SESSION_PERMISSION_CUSTOMER_ACCEPT {session_acceptance_status=ACCEPTED}",
        lastBusinessEvent());
  }

  @Test
  public void declineCallsBackAndReportsDenied() {
    shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(List.of("decline"), callbacks);
    assertEquals("Business event START_SESSION_PERMISSION_CUSTOMER_DECLINE {session_acceptance_status=DENIED}",
        lastBusinessEvent());
  }

  @Test
  public void noAnswerWithinTheTimeoutDismissesAndReportsTimeout() {
    ShadowLooper.idleMainLooper(AbstractAskPermissionDialog.DIALOG_TIMEOUT_MS - 1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertTrue(callbacks.isEmpty());
    ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertFalse(shown().isShowing());
    assertEquals(List.of("timeout"), callbacks);
    assertEquals("Business event START_SESSION_DEVICE_PERMISSION_TIMEOUT {session_acceptance_status=TIMEOUT}",
        lastBusinessEvent());
  }
}
