/*
 * Declares the control bar's data binding: final references to the bar's views, assigned once by
 * the constructor, and public values that a concrete subclass turns into view state when it
 * rebinds. The abstract setters are how callers swap those values. ControlBarBindingImpl
 * implements each setter by storing the value, setting a dirty bit and requesting a rebind. It
 * also registers the observable values so that later changes to them trigger a rebind.
 */
package com.amazon.tarazed.databinding;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.amazon.tarazed.ui.menu.databinding.BarButtonHandlers;
import com.amazon.tarazed.ui.menu.databinding.ControlButtonStateObservable;
import com.amazon.tarazed.ui.menu.databinding.StatusTextObservable;

public abstract class ControlBarBinding extends ViewDataBinding {

  public final View barBackground;
  public final TextView hotkeyHintLabel;
  public final ImageView notificationIcon;
  public final Group overflowGroup;

  public final TextView notificationTitle;
  public final TextView notificationMessage;
  public final TextView barTitle;
  public final Group moveBarGroup;

  public final ImageView barIcon;
  public final ConstraintLayout overflowLayout;
  public final TextView overflowLabel;
  public final View verticalDivider;

  public final ImageButton overflowButton;
  public final ImageButton moveButton;
  public final ImageButton closeButton;
  /**
   * These are the values read during a rebind. Only some of them have setters here, and only those
   * setters mark dirty bits in the subclass.
   */
  public ObservableBoolean overflowVisible;
  public ObservableBoolean moveBarEnabled;
  public ObservableBoolean controlsVisible;
  public ControlButtonStateObservable buttonState;
  public BarButtonHandlers handlers;
  public ObservableBoolean notificationVisible;
  public StatusTextObservable statusText;
  public ObservableBoolean hotkeyHintVisible;
  public ObservableField accessibilityLabel;
  public ObservableBoolean overflowEnabled;
  public ObservableBoolean notificationEnabled;
  public Spannable hotkeyHint;
  public ObservableBoolean barExpanded;

  /**
   * Parameter order is positional. ControlBarBindingImpl passes collected slots 3, 7, 14, 2 and
   * onward in exactly this order, so reordering either side breaks the view casts.
   */
  public ControlBarBinding(
      View root,
      View barBackground,
      TextView hotkeyHintLabel,
      ImageView notificationIcon,
      Group overflowGroup,
      TextView notificationTitle,
      TextView notificationMessage,
      TextView barTitle,
      Group moveBarGroup,
      ImageView barIcon,
      ConstraintLayout overflowLayout,
      TextView overflowLabel,
      View verticalDivider,
      ImageButton overflowButton,
      ImageButton moveButton,
      ImageButton closeButton
  ) {
    super(root);

    this.barBackground = barBackground;
    this.hotkeyHintLabel = hotkeyHintLabel;
    this.notificationIcon = notificationIcon;
    this.overflowGroup = overflowGroup;

    this.notificationTitle = notificationTitle;
    this.notificationMessage = notificationMessage;
    this.barTitle = barTitle;
    this.moveBarGroup = moveBarGroup;

    this.barIcon = barIcon;
    this.overflowLayout = overflowLayout;
    this.overflowLabel = overflowLabel;
    this.verticalDivider = verticalDivider;

    this.overflowButton = overflowButton;
    this.moveButton = moveButton;
    this.closeButton = closeButton;
  }

  /**
   * The subclass registers this value in slot 5, so flipping it shows or hides overflowLayout and
   * swaps overflowButton between its open and close images.
   */
  public abstract void setBarExpanded(ObservableBoolean value);

  /**
   * Sets whether the hotkey hint should be visible or not.
   *
   * @param value new hotkey hint visible value
   */
  public abstract void setHotkeyHintVisible(ObservableBoolean value);

  /**
   * Registered in slot 0, so a later flip of the value queues a rebind.
   */
  public abstract void setControlsVisible(ObservableBoolean value);

  /**
   * Controls notificationIcon's visibility through slot 3.
   */
  public abstract void setMoveBarEnabled(ObservableBoolean value);

  /**
   * The state picks which of moveButton and closeButton is shown, along with moveButton's image
   * and content description.
   */
  public abstract void setButtonState(ControlButtonStateObservable value);

  /**
   * The field is raw, so its value must be a CharSequence; the subclass casts it when setting
   * barBackground's content description.
   */
  public abstract void setAccessibilityLabel(ObservableField value);

  /**
   * Sets whether notifications should be enabled or not.
   *
   * @param value new notification enabled value
   */
  public abstract void setNotificationEnabled(ObservableBoolean value);

  /**
   * Sets the hotkey hint text.
   *
   * @param value new hotkey hint text
   */
  public abstract void setHotkeyHint(SpannableStringBuilder value);
}
