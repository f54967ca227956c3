package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
  /** The broadcasts that the launcher sent, as the system or the user. */
  private static final Set<Intent> SENT = Collections.newSetFromMap(new IdentityHashMap<>());
  private static int broadcastsSeen;

  static String[] args() {
    String joined = System.getProperty(ARGS, "");
    return joined.isEmpty() ? new String[0] : joined.split("\u0000", -1);
  }

  @Test
  public void run() throws Exception {
    String[] args = args();
    Application app = RuntimeEnvironment.getApplication();
    Log.i(TAG, args[0] + " booted: " + app.getClass().getName());
    Device.install(app);
    Components.watchExits();
    if ("T".equals(args[0])) {
      Log.i(TAG, "session service at " + SessionService.start(Integer.getInteger("tarazed.sessionService.port", 8443)));
      SignalingBroker.start();
      Log.i(TAG, "registration service at " + RegistrationService.start());
      createProviders(app);
    }
    Components.freshManifestReceivers(app);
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
  static void createProviders(Application app) throws Exception {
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
    List<String> words = Arrays.asList(step);
    int options = "tcomm".equals(verb) || "push".equals(verb) || "signal".equals(verb) ? 3
        : "js".equals(verb) ? (words.contains("--wait") ? words.indexOf("--wait") : step.length) : "back".equals(verb) || "kill".equals(verb) ? 1
        : "account".equals(verb) && step.length > 2 && !step[2].startsWith("--") ? 3 : 2;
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
        SENT.add(intent);
        app.sendBroadcast(intent);
        break;
      case "service":
        intent.setComponent(new ComponentName(app, step[1]));
        Log.i(TAG, "start service " + intent);
        Components.startService(app, intent);
        break;
      case "activity":
        intent.setComponent(new ComponentName(app, step[1]));
        Log.i(TAG, "start activity " + intent);
        Components.startActivity(app, intent);
        break;
      case "tcomm":
        Log.i(TAG, "tcomm message on channel " + step[1] + ": " + step[2]);
        Log.i(TAG, "delivered: " + SupportCallService.push(Integer.parseInt(step[1]), step[2]));
        break;
      case "js":
        callJavascriptInterface(Arrays.copyOfRange(step, 1, options));
        break;
      case "push":
        Log.i(TAG, "push on topic " + step[1] + ": " + step[2]);
        Log.i(TAG, "delivered to " + CloudMessagingClient.deliver(step[1], step[2]) + " subscriber(s)");
        break;
      case "signal":
        Log.i(TAG, "signaling message to the device of session " + step[1] + ": " + step[2]);
        SignalingBroker.sendToDevice(step[1], step[2]);
        break;
      case "press":
        Screen.press(step[1]);
        break;
      case "back":
        Screen.back();
        break;
      case "network":
        SENT.add(Device.network(app, step[1]));
        break;
      case "rotate":
        SENT.add(Device.rotate(app, Integer.parseInt(step[1])));
        break;
      case "kill":
        Components.endMainProcess(app);
        break;
      case "screenshot":
        Screen.screenshot(app, step[1]);
        break;
      case "open":
        Components.openApp(app, step[1]);
        break;
      case "account":
        // The user signs in to another account (or out, with none): the system tells the apps.
        System.setProperty("map.account", "none".equals(step[1]) ? "" : step[1]);
        if (options == 3) {
          System.setProperty("map.marketplace", step[2]);
        }
        intent.setAction(android.accounts.AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
        Log.i(TAG, "account " + step[1] + ": broadcast " + intent);
        SENT.add(intent);
        app.sendBroadcast(intent);
        break;
      default:
        throw new IllegalArgumentException("unknown verb " + verb + ": broadcast, service, activity, tcomm, js, push, signal, "
            + "press, back, network, rotate, kill, screenshot, open or account");
    }
    idle(app, waitSeconds);
    Log.i(TAG, "idle");
  }

  /**
   * Calls a method of a registered JavaScript interface as the page's script would, with text
   * arguments: [PAGE] NAME METHOD [ARG ...], on the newest web view that is not destroyed and has
   * the interface (and PAGE, a word, in its address).
   */
  private static void callJavascriptInterface(String[] words) throws Exception {
    boolean page = words.length > 2 && AmazonWebView.withJavascriptInterface(words[0]).isEmpty()
        && !AmazonWebView.withJavascriptInterface(words[1]).isEmpty();
    String name = words[page ? 1 : 0];
    String method = words[page ? 2 : 1];
    String[] texts = Arrays.copyOfRange(words, page ? 3 : 2, words.length);
    Object target = null;
    for (AmazonWebView view : AmazonWebView.withJavascriptInterface(name)) {
      if (!page || String.valueOf(view.getUrl()).contains(words[0])) {
        target = view.getJavascriptInterface(name);
      }
    }
    if (target == null) {
      throw new IllegalStateException("no web view" + (page ? " at a page with " + words[0] + " in its address" : "")
          + " has a JavaScript interface named " + name);
    }
    for (Method candidate : target.getClass().getMethods()) {
      Class<?>[] types = candidate.getParameterTypes();
      if (candidate.getName().equals(method) && types.length == texts.length) {
        Object[] values = new Object[texts.length];
        for (int i = 0; i < texts.length; i++) {
          values[i] = types[i] == int.class ? Integer.valueOf(texts[i])
              : types[i] == boolean.class ? Boolean.valueOf(texts[i]) : texts[i];
        }
        // The page reaches the interface's methods whatever the class's access, as the web view does.
        candidate.setAccessible(true);
        Log.i(TAG, "js " + name + "." + method + Arrays.toString(texts) + " returned " + candidate.invoke(target, values));
        return;
      }
    }
    throw new IllegalArgumentException(name + " has no method " + method + " taking " + texts.length + " arguments");
  }

  /**
   * Runs the main looper, then its work scheduled within the given seconds, letting background
   * threads finish (a tenth of a real second for each of at most 50 steps, so that hours pass in
   * seconds); does the system's part for the components that the program starts and stops, and
   * logs what the program sends out. Each step ends only when the other loopers and threads are
   * idle too.
   */
  private static void idle(Application app, long seconds) throws Exception {
    long step = Math.max(1, seconds / 50);
    for (long s = 0; s <= seconds; s += step) {
      if (s > 0) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(step));
      }
      settle();
      if (Components.settle(app)) {
        s = 0;
      }
      logBroadcasts(app);
      Screen.logScripts();
    }
  }

  /**
   * Runs the main looper until it, the background loopers and the threads are idle, and stay so
   * for a few looks (work handed on between threads shows); at most a minute of real time.
   */
  private static void settle() throws InterruptedException {
    long end = System.currentTimeMillis() + 60_000;
    List<String> busy = new ArrayList<>();
    for (int quiet = 0; quiet < 3; Thread.sleep(10)) {
      shadowOf(Looper.getMainLooper()).idle();
      busy.clear();
      for (Looper looper : ShadowLooper.getAllLoopers()) {
        if (!shadowOf(looper).isIdle()) {
          busy.add(looper.getThread().getName());
        }
      }
      for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
        Thread.State state = thread.getKey().getState();
        // A thread blocked in a native call (a socket's read, a selector) waits for the other side.
        if (thread.getKey() != Thread.currentThread() && (state == Thread.State.BLOCKED
            || state == Thread.State.RUNNABLE && thread.getValue().length > 0 && !thread.getValue()[0].isNativeMethod())) {
          busy.add(thread.getKey().getName());
        }
      }
      quiet = busy.isEmpty() ? quiet + 1 : 0;
      if (System.currentTimeMillis() > end) {
        Log.w(TAG, "still busy after a minute: " + busy);
        return;
      }
    }
  }

  /** Logs the broadcasts that the program sent to other apps (no receiver of its own takes them), with their extras. */
  private static void logBroadcasts(Application app) {
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    for (; broadcastsSeen < sent.size(); broadcastsSeen++) {
      Intent intent = sent.get(broadcastsSeen);
      if (!SENT.contains(intent) && (!shadowOf(app).hasReceiverForIntent(intent)
          || intent.getPackage() != null && !intent.getPackage().equals(app.getPackageName()))) {
        Log.i(TAG, "the program broadcasts to other apps: " + intent + " " + extras(intent));
      }
    }
  }

  static String extras(Intent intent) {
    Map<String, Object> extras = new TreeMap<>();
    if (intent.getExtras() != null) {
      for (String key : intent.getExtras().keySet()) {
        extras.put(key, intent.getExtras().get(key));
      }
    }
    return "extras " + extras;
  }
}
