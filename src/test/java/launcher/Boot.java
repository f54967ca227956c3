package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Run by {@link Start} (its name keeps it out of the test run): Robolectric has created the
 * program's Application and run its onCreate; this delivers the command line's intent and runs
 * the main looper and its scheduled work until idle.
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
    idle(0);
    if (args.length < 3) {
      return;
    }
    String verb = args[1];
    Intent intent = new Intent();
    long waitSeconds = 5;
    for (int i = 3; i < args.length; i++) {
      switch (args[i]) {
        case "--action": intent.setAction(args[++i]); break;
        case "--es": intent.putExtra(args[++i], args[++i]); break;
        case "--ei": intent.putExtra(args[++i], Integer.parseInt(args[++i])); break;
        case "--ez": intent.putExtra(args[++i], Boolean.parseBoolean(args[++i])); break;
        case "--wait": waitSeconds = Long.parseLong(args[++i]); break;
        default: throw new IllegalArgumentException("unknown option " + args[i]);
      }
    }
    switch (verb) {
      case "broadcast":
        intent.setAction(args[2]);
        Log.i(TAG, "broadcast " + intent);
        app.sendBroadcast(intent);
        break;
      case "service":
        intent.setComponent(new ComponentName(app, args[2]));
        Log.i(TAG, "start service " + intent);
        Robolectric.buildService(Class.forName(args[2]).asSubclass(Service.class), intent).create()
            .startCommand(0, 1);
        break;
      case "activity":
        intent.setComponent(new ComponentName(app, args[2]));
        Log.i(TAG, "start activity " + intent);
        Robolectric.buildActivity(Class.forName(args[2]).asSubclass(Activity.class), intent).setup();
        break;
      default:
        throw new IllegalArgumentException("unknown verb " + verb + ": broadcast, service or activity");
    }
    idle(waitSeconds);
    Log.i(TAG, "idle");
  }

  /** Runs the main looper, then its work scheduled within the given seconds, letting background threads finish. */
  private static void idle(long seconds) throws InterruptedException {
    shadowOf(Looper.getMainLooper()).idle();
    for (long s = 0; s < seconds; s++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
  }
}
