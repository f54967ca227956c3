package com.amazon.tarazed.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import com.amazon.tarazed.R;
import com.amazon.tarazed.ui.menu.databinding.ControlButtonState;
import com.amazon.tarazed.ui.menu.databinding.ControlButtonStateObservable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlBarBindingTest {

  /** The control bar's binding over its layout: changing a bound observable shows or hides the views its group names. */
  @Test
  public void observableChangeRebindsTheBar() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    View root = LayoutInflater.from(activity).inflate(R.layout.control_bar, null);
    activity.setContentView(root);
    ControlBarBindingImpl binding = new ControlBarBindingImpl(root);
    ObservableBoolean hintVisible = new ObservableBoolean(false);
    binding.setHotkeyHintVisible(hintVisible);
    shadowOf(Looper.getMainLooper()).idle();
    View hint = root.findViewById(R.id.bar_hotkey_hint_text);
    assertEquals(View.GONE, hint.getVisibility());

    hintVisible.set(true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, hint.getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.overflow_horizontal_divider_hotkeys).getVisibility());

    ControlButtonStateObservable buttonState = new ControlButtonStateObservable();
    buttonState.set(ControlButtonState.SPINNER);
    binding.setButtonState(buttonState);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, root.findViewById(R.id.spinner_btn).getVisibility());
    assertEquals(View.GONE, root.findViewById(R.id.pause_btn).getVisibility());
    buttonState.set(ControlButtonState.PAUSE);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, root.findViewById(R.id.spinner_btn).getVisibility());
    assertEquals(View.VISIBLE, root.findViewById(R.id.pause_btn).getVisibility());
  }
}
