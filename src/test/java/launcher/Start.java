package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts program K or T under Robolectric, its host here, and delivers what the command line
 * names. See README.md ("Start a program") for the arguments.
 */
public final class Start {

  private Start() {
  }

  public static void main(String[] args) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    System.setProperty("robolectric.logging", "stdout");
    System.setProperty(Boot.ARGS, String.join("\u0000", args));
    Result result = JUnitCore.runClasses(Boot.class);
    for (Failure failure : result.getFailures()) {
      System.out.println("start failed: " + failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
