package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.device.messaging.CloudMessagingClient;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kcs.SupportCallService;
import tarazed.RegistrationService;
import tarazed.SessionService;
import tarazed.SignalingBroker;

/**
 * Run by {@link Start} (its name keeps it out of the test run): Robolectric has created the
 * program's Application and run its onCreate; this delivers each step of the command line (steps
 * are separated by +) and runs the main looper and its scheduled work until idle.
 */
@RunWith(ProgramRunner.class)
public class Boot {

  static final String ARGS = "launcher.args";
  private static final String TAG = "start";

  static String[] args() {
    String joined = System.getProperty(ARGS, "");
    return joined.isEmpty() ? new String[0] : joined.split("\u0000");
  }

  @Test
  public void run() throws Exception {
    String[] args = args();
    Application app = RuntimeEnvironment.getApplication();
    Log.i(TAG, args[0] + " booted: " + app.getClass().getName());
    Device.install(app);
    if ("T".equals(args[0])) {
      Log.i(TAG, "session service at " + SessionService.start(Integer.getInteger("tarazed.sessionService.port", 8443)));
      SignalingBroker.start();
      Log.i(TAG, "registration service at " + RegistrationService.start());
      createProviders(app);
    }
    idle(app, 0);
    int from = 1;
    for (int i = 1; i <= args.length; i++) {
      if (i == args.length || "+".equals(args[i])) {
        if (i > from) {
          deliver(app, Arrays.copyOfRange(args, from, i));
        }
        from = i + 1;
      }
    }
  }

  /** The system creates the content providers that the manifest declares when the program starts. */
  private static void createProviders(Application app) throws Exception {
    PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
    if (info.providers != null) {
      for (ProviderInfo provider : info.providers) {
        Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
      }
    }
  }

  /** One step: VERB TARGET [options] (README.md, "Start a program"). */
  private static void deliver(Application app, String[] step) throws Exception {
    String verb = step[0];
    Intent intent = new Intent();
    long waitSeconds = 5;
    int options = "tcomm".equals(verb) || "push".equals(verb) || "signal".equals(verb) ? 3 : "js".equals(verb) ? step.length : 2;
    for (int i = options; i < step.length; i++) {
      switch (step[i]) {
        case "--action": intent.setAction(step[++i]); break;
        case "--es": intent.putExtra(step[++i], step[++i]); break;
        case "--ei": intent.putExtra(step[++i], Integer.parseInt(step[++i])); break;
        case "--ez": intent.putExtra(step[++i], Boolean.parseBoolean(step[++i])); break;
        case "--wait": waitSeconds = Long.parseLong(step[++i]); break;
        default: throw new IllegalArgumentException("unknown option " + step[i]);
      }
    }
    switch (verb) {
      case "broadcast":
        intent.setAction(step[1]);
        Log.i(TAG, "broadcast " + intent);
        app.sendBroadcast(intent);
        break;
      case "service":
        intent.setComponent(new ComponentName(app, step[1]));
        Log.i(TAG, "start service " + intent);
        Robolectric.buildService(Class.forName(step[1]).asSubclass(Service.class), intent).create()
            .startCommand(0, 1);
        break;
      case "activity":
        intent.setComponent(new ComponentName(app, step[1]));
        Log.i(TAG, "start activity " + intent);
        Robolectric.buildActivity(Class.forName(step[1]).asSubclass(Activity.class), intent).setup();
        break;
      case "tcomm":
        Log.i(TAG, "tcomm message on channel " + step[1] + ": " + step[2]);
        Log.i(TAG, "delivered: " + SupportCallService.push(Integer.parseInt(step[1]), step[2]));
        break;
      case "js":
        callJavascriptInterface(step[1], step[2], Arrays.copyOfRange(step, 3, step.length));
        break;
      case "push":
        Log.i(TAG, "push on topic " + step[1] + ": " + step[2]);
        Log.i(TAG, "delivered to " + CloudMessagingClient.deliver(step[1], step[2]) + " subscriber(s)");
        break;
      case "signal":
        Log.i(TAG, "signaling message to the device of session " + step[1] + ": " + step[2]);
        SignalingBroker.sendToDevice(step[1], step[2]);
        break;
      default:
        throw new IllegalArgumentException("unknown verb " + verb + ": broadcast, service, activity, tcomm, js, push or signal");
    }
    idle(app, waitSeconds);
    Log.i(TAG, "idle");
  }

  /** Calls a method of a registered JavaScript interface as the page's script would, with text arguments. */
  private static void callJavascriptInterface(String name, String method, String[] texts) throws Exception {
    Object target = AmazonWebView.findJavascriptInterface(name);
    if (target == null) {
      throw new IllegalStateException("no web view has a JavaScript interface named " + name);
    }
    for (Method candidate : target.getClass().getMethods()) {
      Class<?>[] types = candidate.getParameterTypes();
      if (candidate.getName().equals(method) && types.length == texts.length) {
        Object[] values = new Object[texts.length];
        for (int i = 0; i < texts.length; i++) {
          values[i] = types[i] == int.class ? Integer.valueOf(texts[i])
              : types[i] == boolean.class ? Boolean.valueOf(texts[i]) : texts[i];
        }
        Log.i(TAG, "js " + name + "." + method + Arrays.toString(texts) + " returned " + candidate.invoke(target, values));
        return;
      }
    }
    throw new IllegalArgumentException(name + " has no method " + method + " taking " + texts.length + " arguments");
  }

  /**
   * Runs the main looper, then its work scheduled within the given seconds, letting background
   * threads finish; does the system's part for the services and activities that the program starts.
   */
  private static void idle(Application app, long seconds) throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    for (long s = 0; s <= seconds; s++) {
      if (s > 0) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      }
      for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
        Log.i(TAG, "system starts service " + started);
        Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class),
            started).create().startCommand(0, 1);
        s = 0;
      }
      for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
        Log.i(TAG, "system starts activity " + started);
        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
            started).setup();
        s = 0;
      }
    }
  }
}
