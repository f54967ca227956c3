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

  public static void main(String[] args) throws java.io.IOException {
    if (System.getProperty("launcher.argsFile") != null) {
      // The start script hands the arguments over in a file, NUL-separated, so that quotes and spaces survive.
      // Each argument ends with a NUL; an empty one (--es KEY '') stays.
      String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("launcher.argsFile"))),
          java.nio.charset.StandardCharsets.UTF_8);
      args = text.isEmpty() ? new String[0] : text.substring(0, text.length() - 1).split("\u0000", -1);
    }
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    System.setProperty("robolectric.logging", "stdout");
    // Each activity gets a context of its own, as on a device (android:onClick handlers are looked up on it).
    System.setProperty("robolectric.createActivityContexts", "true");
    // The window manager sizes a window as it is laid out (wrap_content: its measured size) and
    // keeps it on the display, as on a device.
    System.setProperty("robolectric.windowManager.useRequestedSize", "true");
    java.util.List<String> rest = new java.util.ArrayList<>();
    for (String arg : args) {
      // -Dname=value sets a system property, the state that the stand-ins answer from.
      if (arg.startsWith("-D") && arg.contains("=")) {
        System.setProperty(arg.substring(2, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
      } else {
        rest.add(arg);
      }
    }
    System.setProperty(Boot.ARGS, String.join("\u0000", rest));
    Result result = JUnitCore.runClasses(Boot.class);
    for (Failure failure : result.getFailures()) {
      System.out.println("start failed: " + failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
