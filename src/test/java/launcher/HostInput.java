package launcher;

import android.hardware.input.InputManagerGlobal;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

/** The host's input: each key and touch that the program injects (Instrumentation) is delivered and shown in the log. */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class HostInput extends ShadowInputManagerGlobal {

  @Implementation
  protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
    if (event instanceof KeyEvent) {
      KeyEvent key = (KeyEvent) event;
      Log.i("start", "injected key " + key.getKeyCode() + (key.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
    } else {
      MotionEvent touch = (MotionEvent) event;
      Log.i("start", "injected touch " + MotionEvent.actionToString(touch.getAction()) + " at " + touch.getX() + "," + touch.getY());
    }
    return true;
  }
}
