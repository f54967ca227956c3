package launcher;

import android.app.Application;

import java.lang.reflect.Field;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Robolectric with the Application class of the program that the command line names. */
public class ProgramRunner extends RobolectricTestRunner {

  static final String K_APPLICATION = "com.amazon.ods.kindleconnect.application.KindleConnectApplication";
  static final String T_APPLICATION = "com.amazon.ods.kindleconnect.application.TarazedApplication";

  public ProgramRunner(Class<?> testClass) throws InitializationError {
    super(withProgramConfig(testClass));
  }

  /** Robolectric reads its global config before any overridable call: set it first. */
  private static Class<?> withProgramConfig(Class<?> testClass) {
    try {
      Field global = Class.forName(RobolectricTestRunner.class.getName() + "$DeprecatedTestRunnerDefaultConfigProvider")
          .getDeclaredField("globalConfig");
      global.setAccessible(true);
      global.set(null, programConfig());
      return testClass;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Config programConfig() {
    String program = Boot.args().length > 0 ? Boot.args()[0] : "";
    String name = "K".equals(program) ? K_APPLICATION : "T".equals(program) ? T_APPLICATION : null;
    if (name == null) {
      throw new IllegalArgumentException("the first argument names the program: K or T");
    }
    try {
      return new Config.Builder().setApplication(Class.forName(name).asSubclass(Application.class))
          .setShadows(BinderResultReceiver.class, HostInput.class, ServiceAsUser.class, Device.ProgramStart.class).build();
    } catch (ClassNotFoundException | ClassCastException e) {
      System.out.println(name + " is not in the build yet: booting the bare host");
      return new Config.Builder().setApplication(Application.class).build();
    }
  }
}
