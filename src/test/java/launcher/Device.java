package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.android.hardware.input.AmazonInputManager;
import com.amazon.android.view.AmazonWindowManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's own system services, which the host (Robolectric) lacks: their stand-ins; and its
 * network, from the system property device.network (WIFI, the default, MOBILE or NONE).
 */
public final class Device {

  private Device() {
  }

  public static void install(Application app) {
    ShadowContextImpl context = Shadow.extract(app.getBaseContext());
    context.setSystemService(AmazonInputManager.SERVICE_NAME, new AmazonInputManager(app));
    context.setSystemService(AmazonWindowManager.SERVICE_NAME, new AmazonWindowManager(app));
    String network = System.getProperty("device.network", "WIFI");
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = null;
    if (!"NONE".equals(network)) {
      boolean mobile = "MOBILE".equals(network);
      info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
          mobile ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
      ReflectionHelpers.setField(info, "mTypeName", mobile ? "MOBILE" : "WIFI");
    }
    shadowOf(connectivity).setActiveNetworkInfo(info);
  }
}
