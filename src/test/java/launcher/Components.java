package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManagerGlobal;

import amazon.communication.CommunicationFactory;

import com.amazon.device.messaging.CloudMessagingClient;
import com.amazon.tarazed.appevent.AppEventSender;
import com.amazon.tarazed.dagger.injectors.GlobalInjector;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.notification.TarazedNotification;

import java.security.Permission;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

/**
 * The system's part for the program's components, as a device plays it: one running instance of
 * each service, which each start reaches and stopSelf/stopService destroy; activities in a stack,
 * the one that loses the front paused and stopped; manifest receivers created anew for each
 * broadcast; the screen-capture consent screen; the processes the program runs in.
 */
public final class Components {

  private static final String TAG = "start";
  private static final Map<String, ServiceController<? extends Service>> SERVICES = new LinkedHashMap<>();
  private static final List<ActivityController<? extends Activity>> ACTIVITIES = new ArrayList<>();
  private static int startId;
  private static boolean mainProcessEnded;
  /** The other app that the user has in front, if any. */
  private static String frontApp;
  private static final String EXIT = "the process exits";
  /** The process of the service that the launcher is calling, while System.exit ends only that process. */
  private static volatile String exiting;

  private Components() {
  }

  /** Starts the service, or hands the intent to its running instance. */
  static void startService(Application app, Intent intent) throws Exception {
    String name = intent.getComponent().getClassName();
    Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
    if (processOf(app, name).equals(app.getApplicationInfo().processName)) {
      startMainProcess();
    }
    inProcessOf(app, name, () -> {
      ServiceController<? extends Service> service = SERVICES.get(name);
      if (service == null) {
        service = Robolectric.buildService(type, intent);
        SERVICES.put(name, service);
        listRunning(app);
        service.create();
      }
      service.withIntent(intent).startCommand(0, ++startId);
    });
  }

  /** Starts the activity in front of the others; answers the system's screen-capture consent screen. */
  static void startActivity(Application app, Intent intent) throws Exception {
    ComponentName consent = ((MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
        .createScreenCaptureIntent().getComponent();
    ActivityController<? extends Activity> front = ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    if (consent.equals(intent.getComponent()) && front != null) {
      boolean refuse = "refuse".equals(System.getProperty("device.screenCapture"));
      Intent data = null;
      if (!refuse) {
        Bundle projection = new Bundle();
        projection.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        data = new Intent().putExtras(projection);
      }
      Log.i(TAG, "the user " + (refuse ? "refuses" : "allows") + " the screen capture");
      shadowOf(front.get()).receiveResult(intent, refuse ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
      return;
    }
    if (intent.getComponent() == null && app.getPackageManager().resolveActivity(intent, 0) == null) {
      // Another app's activity (not played here) comes to the front; the program's goes behind it.
      Log.i(TAG, "another app's activity comes to the front: " + intent);
      if (front != null && front.get().getWindow().getDecorView().getVisibility() == View.VISIBLE) {
        front.pause().stop();
        front.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
      }
      return;
    }
    startMainProcess();
    if (front != null) {
      front.pause();
    }
    ACTIVITIES.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
        intent).setup());
    // The one behind stays visible, paused, while a translucent activity is in front.
    if (front != null && !translucent(ACTIVITIES.get(ACTIVITIES.size() - 1).get())) {
      front.stop();
      front.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }
  }

  private static boolean translucent(Activity activity) {
    TypedArray style = activity.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
    try {
      return style.getBoolean(0, false);
    } finally {
      style.recycle();
    }
  }

  /** The activities that are not destroyed, the front one last. */
  static List<ActivityController<? extends Activity>> activities() {
    return ACTIVITIES;
  }

  /**
   * The system's part after the program has run: the services and activities it started, the
   * services stopped and the activities finished. True when a component was started.
   */
  static boolean settle(Application app) throws Exception {
    boolean started = false;
    for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; started = true) {
      Log.i(TAG, "system starts service " + intent);
      if (intent.getComponent() == null) {
        Device.otherApp(app, intent);
      } else {
        startService(app, intent);
      }
    }
    for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
      destroyService(app, intent.getComponent().getClassName());
    }
    for (ServiceController<? extends Service> service : new ArrayList<>(SERVICES.values())) {
      if (shadowOf(service.get()).isStoppedBySelf()) {
        destroyService(app, service.get().getClass().getName());
      }
    }
    for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; started = true) {
      Log.i(TAG, "system starts activity " + intent);
      startActivity(app, intent);
    }
    for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> activity = ACTIVITIES.get(i);
      if (activity.get().isFinishing()) {
        ACTIVITIES.remove(i);
        // The front one, unless another app's activity already hides it, gives the front back.
        if (i == ACTIVITIES.size() && activity.get().getWindow().getDecorView().getVisibility() == View.VISIBLE) {
          activity.pause();
          if (i > 0) {
            View behind = ACTIVITIES.get(i - 1).get().getWindow().getDecorView();
            if (behind.getVisibility() != View.VISIBLE) {
              ACTIVITIES.get(i - 1).restart();
              behind.setVisibility(View.VISIBLE);
            }
            ACTIVITIES.get(i - 1).resume();
          }
        }
        if (activity.get().getWindow().getDecorView().getVisibility() == View.VISIBLE) {
          activity.stop();
        }
        Log.i(TAG, "system destroys activity " + activity.get().getClass().getName());
        Activity destroyed = activity.get();
        activity.destroy();
        // As the system does: the windows that the activity leaked go with it.
        WindowManagerGlobal.getInstance().closeAll(destroyed.getActivityToken(), destroyed.getClass().getName(), "Activity");
      }
    }
    return started;
  }

  private static void destroyService(Application app, String name) {
    ServiceController<? extends Service> service = SERVICES.remove(name);
    if (service != null) {
      Log.i(TAG, "system destroys service " + name);
      listRunning(app);
      inProcessOf(app, name, service::destroy);
    }
  }

  /**
   * Calls into a service as its process does: where the service runs in a process of its own and
   * another process of the program lives on, System.exit ends only that process.
   */
  private static void inProcessOf(Application app, String service, Runnable call) {
    String process = processOf(app, service);
    boolean others = !mainProcessEnded;
    for (String name : SERVICES.keySet()) {
      others |= !process.equals(processOf(app, name));
    }
    exiting = !process.equals(app.getApplicationInfo().processName) && others ? process : null;
    try {
      call.run();
    } catch (SecurityException e) {
      if (!EXIT.equals(e.getMessage())) {
        throw e;
      }
      endProcess(app, process);
    } finally {
      exiting = null;
    }
  }

  /** Installs the check that turns System.exit in a service's own process into the end of that process. */
  static void watchExits() {
    try {
      System.setSecurityManager(new SecurityManager() {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
          if (exiting != null && Looper.getMainLooper().isCurrentThread()) {
            throw new SecurityException(EXIT);
          }
        }
      });
    } catch (UnsupportedOperationException e) {
      Log.w(TAG, "System.exit in any process ends the launcher (this Java refuses a security manager)");
    }
  }

  /**
   * Ends the program's main process as the system does: nothing of it acts on (its coroutines, the
   * work that its main thread holds, its receivers registered at run time, windows, push
   * subscriptions and TComm handlers and connections go; its signaling connection drops, with no
   * goodbye).
   */
  static void endMainProcess(Application app) throws Exception {
    mainProcessEnded = true;
    ACTIVITIES.clear();
    endProcess(app, app.getApplicationInfo().processName);
    if (GlobalInjector.component != null) {
      CoroutineScopeKt.cancel((CoroutineScope) GlobalInjector.component.provideMainCoroutineScopeProvider.get(), null);
    }
    Shadow.<ShadowPausedMessageQueue>extract(Looper.getMainLooper().getQueue()).reset();
    ReflectionHelpers.callStaticMethod(ShadowPausedChoreographer.class, "resetChoreographers");
    for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
      if (!(registered.broadcastReceiver instanceof Fresh)) {
        app.unregisterReceiver(registered.broadcastReceiver);
      }
    }
    for (String windows : new String[] {"mViews", "mRoots", "mParams"}) {
      ReflectionHelpers.<List<?>>getField(WindowManagerGlobal.getInstance(), windows).clear();
    }
    ReflectionHelpers.<Map<?, ?>>getStaticField(CloudMessagingClient.class, "SUBSCRIPTIONS").clear();
    for (String tcomm : new String[] {"handlers", "connections"}) {
      ReflectionHelpers.<Map<?, ?>>getField(ReflectionHelpers.getStaticField(CommunicationFactory.class, "MANAGER"), tcomm).clear();
    }
    MqttAsyncClient signaling = AppEventSender.getIotManager() == null ? null
        : ReflectionHelpers.getField(AppEventSender.getIotManager(), "client");
    if (signaling != null) {
      signaling.disconnectForcibly(0, 0, false);
      signaling.close(true);
    }
  }

  /**
   * The system starts one of the main process's components after the process ended: the program
   * starts anew as a new process does, a new Application of its class on the same package (files
   * and preferences stay) with its in-memory state fresh (its injected graphs, as
   * TarazedSessionAndroidServiceTest's newProcess() plays it), then its providers and onCreate.
   */
  private static void startMainProcess() throws Exception {
    if (!mainProcessEnded) {
      return;
    }
    mainProcessEnded = false;
    Application ended = RuntimeEnvironment.getApplication();
    Log.i(TAG, "process " + ended.getApplicationInfo().processName + " starts");
    GlobalInjector.component = null;
    LibraryInjector.component = null;
    TarazedNotification.initialized.set(false);
    AppEventSender.setIotManager(null);
    Application app = ended.getClass().getDeclaredConstructor().newInstance();
    Context base = ended.getBaseContext();
    shadowOf(app).callAttach(base);
    ReflectionHelpers.setField(base, "mOuterContext", app);
    ReflectionHelpers.setField(ReflectionHelpers.getField(base, "mPackageInfo"), "mApplication", app);
    ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInitialApplication", app);
    RuntimeEnvironment.application = app;
    if ("T".equals(Boot.args()[0])) {
      Boot.createProviders(app);
    }
    app.onCreate();
    listRunning(app);
  }

  /**
   * A process of the program ends: its components are gone, with no callbacks; the services
   * declared in other processes keep running.
   */
  private static void endProcess(Application app, String process) {
    Log.i(TAG, "process " + process + " ends");
    for (String name : new ArrayList<>(SERVICES.keySet())) {
      if (process.equals(processOf(app, name))) {
        SERVICES.remove(name);
      }
    }
    listRunning(app);
  }

  /** The user opens another app (by its package): its process comes to the front. */
  static void openApp(Application app, String packageName) {
    Log.i(TAG, "the user opens " + packageName);
    frontApp = packageName;
    listRunning(app);
  }

  /** What ActivityManager tells of the running processes (the front one first) and services. */
  private static void listRunning(Application app) {
    ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    Map<String, ActivityManager.RunningAppProcessInfo> processes = new LinkedHashMap<>();
    if (frontApp != null) {
      processes.put(frontApp, null);
    }
    if (!mainProcessEnded) {
      processes.put(app.getApplicationInfo().processName, null);
    }
    List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
    for (String name : SERVICES.keySet()) {
      ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
      info.service = new ComponentName(app, name);
      info.process = processOf(app, name);
      info.started = true;
      services.add(info);
      processes.put(info.process, null);
    }
    for (String process : processes.keySet()) {
      ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
      info.processName = process;
      info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
      processes.put(process, info);
    }
    shadowOf(manager).setServices(services);
    shadowOf(manager).setProcesses(new ArrayList<>(processes.values()));
  }

  private static String processOf(Application app, String service) {
    try {
      ServiceInfo info = app.getPackageManager().getServiceInfo(new ComponentName(app, service), 0);
      return info.processName != null ? info.processName : app.getApplicationInfo().processName;
    } catch (PackageManager.NameNotFoundException e) {
      return app.getApplicationInfo().processName;
    }
  }

  /**
   * A receiver that the manifest declares is created anew for each broadcast, as the system does:
   * the long-lived instances that Robolectric registers give way to this.
   */
  public static void freshManifestReceivers(Application app) throws Exception {
    List<String> declared = new ArrayList<>();
    ActivityInfo[] receivers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
    for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
      declared.add(receiver.name);
    }
    for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
      String name = registered.broadcastReceiver.getClass().getName();
      if (declared.contains(name)) {
        app.unregisterReceiver(registered.broadcastReceiver);
        app.registerReceiver(new Fresh(name), registered.intentFilter, registered.broadcastPermission, null, registered.flags);
      }
    }
  }

  private static final class Fresh extends BroadcastReceiver {
    private final String name;

    Fresh(String name) {
      this.name = name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      BroadcastReceiver receiver;
      try {
        startMainProcess();
        receiver = Class.forName(name).asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      receiver.setPendingResult(getPendingResult());
      receiver.onReceive(context, intent);
      if (receiver.getPendingResult() == null) {
        goAsync();
      }
    }
  }
}
