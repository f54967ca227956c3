package launcher;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amazon.android.webkit.AmazonWebView;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import org.robolectric.android.controller.ActivityController;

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
      int[] at = new int[2];
      window.getLocationOnScreen(at);
      if (window.getLayoutParams() instanceof WindowManager.LayoutParams) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
          canvas.setColor(new java.awt.Color(0, 0, 0, (int) (params.dimAmount * 255)));
          canvas.fillRect(0, 0, screen.widthPixels, screen.heightPixels);
        }
      }
      draw(canvas, window, at[0], at[1]);
    }
    canvas.dispose();
    ImageIO.write(image, "png", new File(file));
    Log.i(TAG, "screenshot of " + windows().size() + " window(s) written to " + file);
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
      // A view of the program's own draws on a canvas: the circles and rectangles that it draws (the
      // agent's annotations) are shown in its paint's colour as the paint's colour filter tints it.
      view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawCircle(float centerX, float centerY, float radius, Paint paint) {
          canvas.setColor(colorOf(paint));
          canvas.fill(new Ellipse2D.Float(x + centerX - radius, y + centerY - radius, 2 * radius, 2 * radius));
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
          canvas.setColor(colorOf(paint));
          Shape rect = new Rectangle2D.Float(x + left, y + top, right - left, bottom - top);
          canvas.fill(paint.getStyle() == Paint.Style.FILL ? rect : new BasicStroke(paint.getStrokeWidth()).createStrokedShape(rect));
        }
      });
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        draw(canvas, child, x + child.getLeft() - group.getScrollX(), y + child.getTop() - group.getScrollY());
      }
    }
  }

  /** A paint's colour; a colour filter's colour over it by the filter's alpha (SRC_ATOP), the paint's alpha kept. */
  private static java.awt.Color colorOf(Paint paint) {
    java.awt.Color color = new java.awt.Color(paint.getColor(), true);
    if (!(paint.getColorFilter() instanceof PorterDuffColorFilter)) {
      return color;
    }
    java.awt.Color tint = new java.awt.Color(((PorterDuffColorFilter) paint.getColorFilter()).getColor(), true);
    float alpha = tint.getAlpha() / 255f;
    return new java.awt.Color(Math.round(tint.getRed() * alpha + color.getRed() * (1 - alpha)),
        Math.round(tint.getGreen() * alpha + color.getGreen() * (1 - alpha)),
        Math.round(tint.getBlue() * alpha + color.getBlue() * (1 - alpha)), color.getAlpha());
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
