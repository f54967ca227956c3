package launcher;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amazon.android.webkit.AmazonWebView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * The screen and the user's hands: the program's windows (activities, dialogs, windows over other
 * apps), a press on a view, the Back key, a picture of the windows, and the scripts that the
 * program's web views run.
 */
final class Screen {

  private static final String TAG = "start";
  /** Each web view seen in a window, with how many of its evaluated scripts are logged. */
  private static final Map<AmazonWebView, Integer> WEB_VIEWS = new WeakHashMap<>();

  private Screen() {
  }

  /**
   * The windows on the screen, the front one last, stacked as the window manager does: each
   * activity's windows in the order of the activities, its own window below its dialogs; the
   * system windows (over other apps) above them all.
   */
  static List<View> windows() {
    List<View> shown = new ArrayList<>();
    for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
      if (window.isShown()) {
        shown.add(window);
      }
    }
    List<IBinder> tokens = new ArrayList<>();
    for (ActivityController<? extends Activity> activity : Components.activities()) {
      tokens.add(activity.get().getActivityToken());
    }
    shown.sort(Comparator.comparingInt((View window) -> {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
      return params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? Integer.MAX_VALUE : tokens.indexOf(params.token);
    }).thenComparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type
        == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
    return shown;
  }

  /** The user taps the view with this text or id name, in the front window that has one. */
  static void press(String target) {
    List<View> windows = windows();
    for (int i = windows.size() - 1; i >= 0; i--) {
      View view = find(windows.get(i), target);
      if (view != null) {
        Log.i(TAG, "press " + view.getClass().getSimpleName() + " '" + target + "' in " + title(windows.get(i)));
        if (view.getParent() instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) view.getParent();
          int position = list.getPositionForView(view);
          list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
          view.performClick();
        }
        return;
      }
    }
    throw new IllegalArgumentException("no view with the text or id " + target + " on the screen");
  }

  /** A shown view with the text or id name; clickable ones first. */
  private static View find(View root, String target) {
    List<View> found = new ArrayList<>();
    collect(root, target, found);
    for (View view : found) {
      if (view.isClickable() || view.getParent() instanceof AdapterView) {
        return view;
      }
    }
    return found.isEmpty() ? null : found.get(0);
  }

  private static void collect(View view, String target, List<View> found) {
    if (!view.isShown()) {
      return;
    }
    String id = view.getId() > 0 && view.getResources() != null ? idName(view) : null;
    if (target.equals(id) || view instanceof TextView && target.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), target, found);
      }
    }
  }

  private static String idName(View view) {
    try {
      return view.getResources().getResourceEntryName(view.getId());
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static String title(View window) {
    CharSequence title = window.getLayoutParams() instanceof WindowManager.LayoutParams
        ? ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle() : null;
    return title == null || title.length() == 0 ? "the window of " + window.getContext().getClass().getSimpleName() : title.toString();
  }

  /** The user presses Back: the front window gets the key. */
  static void back() {
    List<View> windows = windows();
    if (windows.isEmpty()) {
      Log.i(TAG, "Back key: no window of the program is on the screen");
      return;
    }
    View front = windows.get(windows.size() - 1);
    Log.i(TAG, "Back key to " + title(front));
    long now = SystemClock.uptimeMillis();
    front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
    front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
  }

  /** Logs the scripts that the program's web views evaluated since the last look. */
  static void logScripts() {
    for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
      findWebViews(window);
    }
    for (Map.Entry<AmazonWebView, Integer> seen : WEB_VIEWS.entrySet()) {
      List<String> scripts = seen.getKey().getEvaluatedScripts();
      for (int i = seen.getValue(); i < scripts.size(); i++) {
        Log.i(TAG, "web view " + seen.getKey().getUrl() + " evaluates: " + scripts.get(i));
      }
      seen.setValue(scripts.size());
    }
  }

  private static void findWebViews(View view) {
    if (view instanceof AmazonWebView) {
      WEB_VIEWS.putIfAbsent((AmazonWebView) view, 0);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        findWebViews(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  /**
   * Writes the windows on the screen, back to front, to a PNG file: each view's colour, its text,
   * a web view's address and the outline of what has no plain colour.
   */
  static void screenshot(Application app, String file) throws Exception {
    DisplayMetrics screen = app.getResources().getDisplayMetrics();
    BufferedImage image = new BufferedImage(screen.widthPixels, screen.heightPixels, BufferedImage.TYPE_INT_ARGB);
    Graphics2D canvas = image.createGraphics();
    canvas.setColor(java.awt.Color.BLACK);
    canvas.fillRect(0, 0, screen.widthPixels, screen.heightPixels);
    for (View window : windows()) {
      int x = 0;
      int y = 0;
      if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
          canvas.setColor(new java.awt.Color(0, 0, 0, (int) (params.dimAmount * 255)));
          canvas.fillRect(0, 0, screen.widthPixels, screen.heightPixels);
        }
        x = place(params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT,
            params.x, window.getWidth(), screen.widthPixels);
        y = place(params.gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.CENTER_VERTICAL, Gravity.BOTTOM,
            params.y, window.getHeight(), screen.heightPixels);
      }
      draw(canvas, window, x, y);
    }
    canvas.dispose();
    ImageIO.write(image, "png", new File(file));
    Log.i(TAG, "screenshot of " + windows().size() + " window(s) written to " + file);
  }

  private static int place(int gravity, int center, int end, int offset, int size, int screen) {
    return gravity == center ? (screen - size) / 2 + offset : gravity == end ? screen - size - offset : offset;
  }

  private static void draw(Graphics2D canvas, View view, int x, int y) {
    if (!view.isShown()) {
      return;
    }
    int color = colorOf(view.getBackground());
    if (color != 0) {
      canvas.setColor(new java.awt.Color(color, true));
      canvas.fillRect(x, y, view.getWidth(), view.getHeight());
    } else if (view.getBackground() != null || view instanceof WebView) {
      canvas.setColor(java.awt.Color.GRAY);
      canvas.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
    }
    if (view instanceof TextView || view instanceof WebView) {
      String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : ((WebView) view).getUrl();
      if (text != null && !text.isEmpty()) {
        float size = view instanceof TextView ? ((TextView) view).getTextSize() : 12;
        canvas.setColor(new java.awt.Color(view instanceof TextView ? ((TextView) view).getCurrentTextColor() : 0xff808080, true));
        canvas.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, Math.max(1, Math.round(size))));
        canvas.drawString(text, x + view.getPaddingLeft(),
            y + (view instanceof TextView && ((TextView) view).getBaseline() > 0 ? ((TextView) view).getBaseline() : Math.round(size)));
      }
    }
    if (!(view instanceof ViewGroup) && !view.getClass().getName().startsWith("android.") && view.getWidth() > 0) {
      // A view of the program's own draws on a canvas: the circles that it draws (the stamps of the
      // agent's annotation strokes) are shown in its paint's colour.
      Canvas drawn = new Canvas(Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
      view.draw(drawn);
      ShadowLegacyCanvas record = Shadow.extract(drawn);
      for (int i = 0; i < record.getCirclePaintHistoryCount(); i++) {
        ShadowCanvas.CirclePaintHistoryEvent circle = record.getDrawnCircle(i);
        canvas.setColor(new java.awt.Color(circle.paint.getColor(), true));
        canvas.fillOval(Math.round(x + circle.centerX - circle.radius), Math.round(y + circle.centerY - circle.radius),
            Math.round(2 * circle.radius), Math.round(2 * circle.radius));
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        draw(canvas, child, x + child.getLeft() - group.getScrollX(), y + child.getTop() - group.getScrollY());
      }
    }
  }

  /** The plain colour a drawable shows, or 0. */
  private static int colorOf(Drawable drawable) {
    if (drawable instanceof ColorDrawable) {
      return ((ColorDrawable) drawable).getColor();
    } else if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
      return ((GradientDrawable) drawable).getColor().getColorForState(drawable.getState(), 0);
    } else if (drawable instanceof DrawableWrapper) {
      return colorOf(((DrawableWrapper) drawable).getDrawable());
    } else if (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() > 0) {
      return colorOf(((LayerDrawable) drawable).getDrawable(0));
    } else if (drawable != null && drawable.getCurrent() != drawable) {
      return colorOf(drawable.getCurrent());
    }
    return 0;
  }
}
