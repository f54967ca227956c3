package com.amazon.tarazed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.tarazed.R;
import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.notifier.TarazedNotificationEvent;
import com.amazon.tarazed.notifier.TarazedSessionNotifier;
import com.amazon.tarazed.ui.border.BorderManager;
import com.amazon.tarazed.ui.manager.TarazedDrawerUIManager;
import com.amazon.tarazed.ui.menu.MenuBackKeyListener;
import com.amazon.tarazed.ui.menu.MenuDrawerManager;
import com.amazon.tarazed.ui.tv.TVUIManager;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The notifier's session events reach the drawer-style UI; the back key closes the menu drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerUIManagerTest {

  @Test
  public void sessionEventsShowToastsAndBorderAndBackKeyClosesTheDrawer() {
    Application app = RuntimeEnvironment.getApplication();
    CoroutineScope scope = CoroutineScopeKt.MainScope();
    DefaultDispatcherProvider dispatchers = new DefaultDispatcherProvider();
    TarazedSessionLogger logger = new TarazedSessionLogger(app, scope, dispatchers);
    DeviceInfoUtilityAndroid1P deviceInfo = new DeviceInfoUtilityAndroid1P(app);
    ViewGroupManager viewGroupManager = new ViewGroupManager(app, deviceInfo, scope, () -> null, dispatchers);
    Handler handler = new Handler(Looper.getMainLooper());
    TarazedSessionNotifier notifier = new TarazedSessionNotifier(null);
    SystemToastManager toasts = new SystemToastManager(app, handler, deviceInfo);
    BorderManager border = new BorderManager(app, viewGroupManager, scope, dispatchers);
    MenuDrawerManager drawer = new MenuDrawerManager(app, viewGroupManager, deviceInfo, logger, scope, dispatchers);
    TarazedDrawerUIManager ui = new TarazedDrawerUIManager(app, viewGroupManager, deviceInfo, notifier, logger,
        new TVUIManager(logger, viewGroupManager, scope, dispatchers), handler, scope, dispatchers, toasts, border, drawer);

    notifier.notifyEvent(TarazedNotificationEvent.MEDIA_CONNECTED);
    ShadowLooper.idleMainLooper();
    assertEquals(app.getString(R.string.screen_sharing_active), toasts.currentMessage().toString());
    assertTrue(border.isShown());

    notifier.notifyEvent(TarazedNotificationEvent.SESSION_PAUSE_AGENT);
    ShadowLooper.idleMainLooper();
    assertEquals(app.getString(R.string.message_agent_paused), toasts.currentMessage().toString());
    assertFalse(border.isShown());

    ui.showMenu();
    ShadowLooper.idleMainLooper();
    assertTrue(drawer.isShown());
    new MenuBackKeyListener(drawer).onKey(new View(app), KeyEvent.KEYCODE_BACK,
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    ShadowLooper.idleMainLooper();
    assertFalse(drawer.isShown());

    ShadowLooper.idleMainLooper(SystemToastManager.TOAST_DURATION_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
    assertNull(toasts.currentMessage());
  }
}
