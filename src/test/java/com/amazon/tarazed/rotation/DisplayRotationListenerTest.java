package com.amazon.tarazed.rotation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Display;
import android.view.Surface;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.rotation.android.DisplayRotationListener;
import com.amazon.tarazed.utility.DisplayResolutionHelper;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplay;

/** Handlers hear a rotation of the default display once, with the old and new rotation. */
@RunWith(RobolectricTestRunner.class)
public class DisplayRotationListenerTest {

  @Test
  public void handlersHearEachRotationChangeOnce() {
    Application app = RuntimeEnvironment.getApplication();
    DisplayRotationListener listener = new DisplayRotationListener(app,
        new TarazedSessionLogger(app, CoroutineScopeKt.MainScope(), new DefaultDispatcherProvider()),
        new DisplayResolutionHelper(app));
    List<String> heard = new ArrayList<>();
    listener.add((oldRotation, newRotation) -> heard.add(oldRotation + "->" + newRotation));

    Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    listener.onDisplayChanged(Display.DEFAULT_DISPLAY);
    listener.onDisplayChanged(Display.DEFAULT_DISPLAY);
    listener.onDisplayChanged(Display.DEFAULT_DISPLAY + 1);

    assertEquals(List.of("0->1"), heard);
  }
}
