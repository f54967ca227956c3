package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManagerGlobal;

import amazon.communication.LocalNetwork;

import com.amazon.android.hardware.input.AmazonInputManager;
import com.amazon.android.view.AmazonWindowManager;

import kcs.SupportCallService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's own system services, which the host (Robolectric) lacks: their stand-ins; its kind,
 * from the system property device.kind (tablet, the default, tv or automotive: the system features
 * the program checks); its network, from device.network (WIFI, the default, MOBILE or NONE) and
 * the network step; its display rotation; its screen reader app (device.screenReader=voiceview);
 * the system settings that the program writes, in the log.
 */
public final class Device {

  private static final String TAG = "start";

  private Device() {
  }

  /** The host's start of the program: the device is as the settings say when the program's onCreate runs. */
  @Implements(Instrumentation.class)
  public static class ProgramStart extends ShadowInstrumentation {
    @Implementation
    protected void callApplicationOnCreate(Application app) {
      beforeBoot(app);
      app.onCreate();
    }
  }

  /** What the device is before the program starts: its kind, its maker and its apps. */
  static void beforeBoot(Application app) {
    String kind = System.getProperty("device.kind", "tablet");
    if ("tv".equals(kind)) {
      shadowOf(app.getPackageManager()).setSystemFeature("amazon.hardware.fire_tv", true);
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
      ShadowBuild.setManufacturer("Amazon");
    } else if ("automotive".equals(kind)) {
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true);
    } else if (!"tablet".equals(kind)) {
      throw new IllegalArgumentException("device.kind is tablet, tv or automotive, not " + kind);
    }
    if ("voiceview".equals(System.getProperty("device.screenReader"))) {
      ShadowBuild.setManufacturer("Amazon");
      PackageInfo reader = new PackageInfo();
      reader.packageName = ScreenReader.PACKAGE;
      reader.versionCode = 204120;
      shadowOf(app.getPackageManager()).installPackage(reader);
      ShadowContentResolver.registerProviderInternal(ScreenReader.PREFS.getAuthority(), new ScreenReader());
    }
  }

  public static void install(Application app) {
    ShadowContextImpl context = Shadow.extract(app.getBaseContext());
    context.setSystemService(AmazonInputManager.SERVICE_NAME, new AmazonInputManager(app));
    context.setSystemService(AmazonWindowManager.SERVICE_NAME, new AmazonWindowManager(app));
    app.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        Log.i(TAG, "system setting " + uri.getLastPathSegment() + " = " + Settings.System.getString(app.getContentResolver(), uri.getLastPathSegment()));
      }
    });
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(networkInfo(System.getProperty("device.network", "WIFI").toUpperCase()));
  }

  private static NetworkInfo networkInfo(String network) {
    if ("NONE".equals(network)) {
      return null;
    }
    boolean mobile = "MOBILE".equals(network);
    if (!mobile && !"WIFI".equals(network)) {
      throw new IllegalArgumentException("the network is none, wifi or mobile, not " + network);
    }
    NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        mobile ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(info, "mTypeName", network);
    return info;
  }

  /**
   * The device changes network: the connectivity broadcast with the network's info, as the system
   * sends it; when the network goes, the messaging client's open connections drop.
   */
  static Intent network(Application app, String network) {
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo before = connectivity.getActiveNetworkInfo();
    NetworkInfo now = networkInfo(network.toUpperCase());
    shadowOf(connectivity).setActiveNetworkInfo(now);
    Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    if (now == null && before != null) {
      String name = before.getTypeName();
      before = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, before.getType(), 0, false,
          NetworkInfo.State.DISCONNECTED);
      ReflectionHelpers.setField(before, "mTypeName", name);
    }
    NetworkInfo changed = now != null ? now : before;
    if (changed != null) {
      intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, changed);
      intent.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, changed.getType());
    }
    intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, now == null);
    Log.i(TAG, "network " + network + ": broadcast " + intent + (changed == null ? "" : " with " + changed.getTypeName() + " "
        + changed.getState()) + ", no connectivity " + (now == null));
    app.sendStickyBroadcast(intent);
    if (now == null) {
      LocalNetwork.disconnect(SupportCallService.SERVICE_NAME, 1006, "network lost");
    }
    return intent;
  }

  /**
   * The display turns to the given degrees (0, 90, 180 or 270): the display's rotation and size, the
   * configuration (its orientation) that the activities and the configuration broadcast get; the
   * window manager gives each of the program's windows the display's new size, and it lays out again.
   */
  static Intent rotate(Application app, int degrees) {
    if (degrees % 90 != 0) {
      throw new IllegalArgumentException("rotate by 0, 90, 180 or 270 degrees, not " + degrees);
    }
    RuntimeEnvironment.setQualifiers(degrees % 180 == 0 ? "+port" : "+land");
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(degrees / 90 % 4);
    for (ActivityController<? extends Activity> activity : Components.activities()) {
      activity.configurationChange(app.getResources().getConfiguration());
    }
    for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
      ShadowViewRootImpl root = Shadow.extract(window.getViewRootImpl());
      root.callDispatchResized();
    }
    Intent intent = new Intent(Intent.ACTION_CONFIGURATION_CHANGED);
    Log.i(TAG, "rotate to " + degrees + ": broadcast " + intent);
    app.sendBroadcast(intent);
    return intent;
  }

  /** A service of another app on the device: the screen reader's toggle turns it on or off. */
  static void otherApp(Application app, Intent intent) {
    if (ScreenReader.PACKAGE.equals(intent.getPackage()) && "com.amazon.logan.settings.TOGGLE_ON_OFF".equals(intent.getAction())
        && "voiceview".equals(System.getProperty("device.screenReader"))) {
      ScreenReader.on = !ScreenReader.on;
      Log.i(TAG, "the screen reader turns " + (ScreenReader.on ? "on" : "off"));
      app.getContentResolver().notifyChange(ScreenReader.PREFS, null);
    } else {
      Log.i(TAG, "no app on the device handles " + intent);
    }
  }

  /** The device's screen reader app: its settings (voiceview_on), which it serves to other apps. */
  static final class ScreenReader extends ContentProvider {
    static final String PACKAGE = "com.amazon.logan";
    static final Uri PREFS = Uri.parse("content://com.amazon.logan.provider.LoganProvider/prefs");
    static boolean on;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public MatrixCursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
      cursor.addRow(new Object[] {String.valueOf(on)});
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
