/*
 * Binds the control bar layout to its observable values and wires its four click callbacks.
 * Construction collects the layout's views into a slot array, hands them to the base class, sets
 * the all-bindings dirty bit and requests a rebind. Each setter ORs a bit into dirtyFlags, and so
 * does each change of a registered observable through onFieldChange. executeBindings later takes
 * and clears those bits under the same lock and updates only the views whose bits are set. Clicks
 * come back through OnClickListener, which reads the handlers object from this binding.
 */
package com.amazon.tarazed.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.amazon.tarazed.R;
import com.amazon.tarazed.generated.callback.OnClickListener;
import com.amazon.tarazed.ui.menu.databinding.ControlButtonState;
import com.amazon.tarazed.ui.menu.databinding.ControlButtonStateObservable;

public class ControlBarBindingImpl extends ControlBarBinding implements
    com.amazon.tarazed.generated.callback.OnClickListener.Listener {

  /**
   * Each listener carries an action number that OnClickListener switches on: 1 ends the session, 4
   * toggles the overflow, and 2 and 3 call openHandlers.
   */
  public final OnClickListener endSessionClickListener;
  public final OnClickListener toggleClickListener;
  public final OnClickListener actionClickListener;
  public final OnClickListener handlerClickListener;
  public final ConstraintLayout rootLayout;
  /**
   * Holds one bit per bound value and is guarded by synchronized(this). The initial -1 is replaced
   * with the all bit 0x4000 at the end of the constructor.
   */
  public long dirtyFlags = -1;
  /**
   * Maps views that carry no binding expressions to slots 16 to 31, so mapBindings still places
   * them in the array.
   */
  public static final SparseIntArray sViewIds = new SparseIntArray();

  static {
    sViewIds.put(R.id.hotkey_hint_top_barrier, 16);
    sViewIds.put(R.id.notification_top_barrier, 17);
    sViewIds.put(R.id.height_barrier, 18);
    sViewIds.put(R.id.space_bar_top, 19);
    sViewIds.put(R.id.overflow_end_btn, 20);
    sViewIds.put(R.id.space_overflow_bottom, 21);
    sViewIds.put(R.id.overflow_horizontal_divider_hotkeys, 22);
    sViewIds.put(R.id.space_hotkey_hint_bottom, 23);
    sViewIds.put(R.id.overflow_horizontal_divider_notification, 24);
    sViewIds.put(R.id.bar_notification_icon, 25);
    sViewIds.put(R.id.space_notification_bottom, 26);
    sViewIds.put(R.id.overflow_btn_barrier, 27);
    sViewIds.put(R.id.control_btn_barrier_right, 28);
    sViewIds.put(R.id.space_bar_bottom, 29);
    sViewIds.put(R.id.bar_vertical_divider, 30);
    sViewIds.put(R.id.move_bar_group, 31);
  }

  public ControlBarBindingImpl(View root) {
    this(root, collectBindings(root));
  }

  private ControlBarBindingImpl(View root, Object[] bindings) {
    // Slot order must match the base constructor's parameter order; for example, slot 3 becomes
    // barBackground and slot 13 becomes overflowButton.
    super(root, (View) bindings[3], (TextView) bindings[7], (ImageView) bindings[14], (Group) bindings[2],
        (TextView) bindings[8], (TextView) bindings[12], (TextView) bindings[11], (Group) bindings[1],
        (ImageView) bindings[15], (ConstraintLayout) bindings[5], (TextView) bindings[6], (View) bindings[4],
        (ImageButton) bindings[13], (ImageButton) bindings[9], (ImageButton) bindings[10]);
    this.barBackground.setTag(null);
    this.hotkeyHintLabel.setTag(null);
    this.notificationIcon.setTag(null);
    this.overflowGroup.setTag(null);

    this.notificationTitle.setTag(null);
    this.notificationMessage.setTag(null);
    this.barTitle.setTag(null);
    this.moveBarGroup.setTag(null);

    // Slot 0 is the layout root, kept only here because the base class has no field for it.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.barIcon.setTag(null);
    this.overflowLayout.setTag(null);
    this.overflowLabel.setTag(null);
    this.verticalDivider.setTag(null);

    this.overflowButton.setTag(null);
    this.moveButton.setTag(null);
    this.closeButton.setTag(null);

    // Lets the binding be found again from its root view under the data binding runtime's
    // R.id.dataBinding.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // listeners
    handlerClickListener = new OnClickListener(this, 2);
    // The action numbers must match the switch cases in OnClickListener.onClick. The listeners
    // must exist before the first rebind attaches them.
    this.endSessionClickListener = new OnClickListener(this, 1);
    this.toggleClickListener = new OnClickListener(this, 4);
    this.actionClickListener = new OnClickListener(this, 3);

    // mark every binding dirty so the first rebind updates all views
    synchronized (this) {
      // Setting 0x4000 alone is enough, because every block in executeBindings tests that bit.
      dirtyFlags = 16384L;
    }
    // The first executeBindings runs through this request, not synchronously inside the
    // constructor.
    requestRebind();
  }

  // Collects the layout's views into an array indexed by binding slot.
  private static Object[] collectBindings(View root) {
    // Thirty-two slots: 0 to 15 hold bound views and 16 to 31 hold the views listed in sViewIds.
    Object[] bindings = new Object[32];
    ViewDataBinding.mapBindings(root, bindings, sViewIds, true);
    return bindings;
  }

  @Override
  public final void setBarExpanded(ObservableBoolean value) {
    // Registering a new observable in a slot replaces the one held there before, so an old value
    // stops triggering rebinds.
    updateRegistration(5, value);
    this.barExpanded = value;
    synchronized (this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(14);
    requestRebind();
  }

  @Override
  public final void setHotkeyHintVisible(ObservableBoolean value) {
    // Slot 9 pairs with bit 0x200, which is 1 << 9, the same bit onFieldChange sets when the value
    // flips.
    updateRegistration(9, value);
    this.hotkeyHintVisible = value;
    synchronized (this) {
      dirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(1);
    requestRebind();
  }

  @Override
  public final void setControlsVisible(ObservableBoolean value) {
    // Slot 0 pairs with bit 0x1.
    updateRegistration(0, value);
    this.controlsVisible = value;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    requestRebind();
  }

  @Override
  public final void setMoveBarEnabled(ObservableBoolean value) {
    // Slot 3 pairs with bit 0x8.
    updateRegistration(3, value);
    this.moveBarEnabled = value;
    synchronized (this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(11);
    requestRebind();
  }

  @Override
  public final void setButtonState(ControlButtonStateObservable value) {
    // Slot 6 pairs with bit 0x40.
    updateRegistration(6, value);
    this.buttonState = value;
    synchronized (this) {
      dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(4);
    requestRebind();
  }

  @Override
  public final void setAccessibilityLabel(ObservableField value) {
    updateRegistration(7, value);
    this.accessibilityLabel = value;
    synchronized (this) {
      dirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(8);
    requestRebind();
  }

  @Override
  public final void setNotificationEnabled(ObservableBoolean value) {
    // Slot 10 pairs with bit 0x400.
    updateRegistration(10, value);
    this.notificationEnabled = value;
    synchronized (this) {
      dirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(7);
    requestRebind();
  }

  @Override
  public final void setHotkeyHint(SpannableStringBuilder value) {
    // Not registered in any slot, because the value is no observable. Bit 0x1000 comes from this
    // setter, so the label's text changes only when this setter runs or on a full rebind.
    this.hotkeyHint = value;
    synchronized (this) {
      dirtyFlags |= 0x1000L;
    }
    notifyPropertyChanged(6);
    requestRebind();
  }

  /** A change of the observable registered in slot n marks dirty bit 1 << n. */
  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field id 0 is the data binding library's id for a whole-value change, which
    // ObservableBoolean and ObservableField send from set. Any other id is ignored and reported as
    // unhandled.
    if (fieldId != 0) {
      return false;
    }
    synchronized (this) {
      // Example: barExpanded sits in slot 5, so its change sets 1L << 5 = 0x20, the same bit that
      // setBarExpanded sets.
      dirtyFlags |= 1L << localFieldId;
    }
    // Returning true tells the runtime that a rebind is needed.
    return true;
  }

  /**
   * Applies the values whose dirty bits are set; bit 0x4000 applies them all. A null observable
   * reads as false, or as no text. The view fields hold the layout's views by slot: moveBarGroup is
   * hotkey_hint_group, overflowGroup bar_notification_group, notificationIcon bar_move_btn,
   * moveButton pause_btn, closeButton spinner_btn. controlsVisible is set but bound to no view.
   */
  @Override
  protected final void executeBindings() {
    long flags;
    synchronized (this) {
      // Taking and clearing the bits under the lock means a change that arrives while views are
      // updating sets fresh bits and gets its own rebind, rather than being lost.
      flags = dirtyFlags;
      dirtyFlags = 0L;
    }
    // Each mask pairs the all bit 0x4000 with one value's bit. For example, flags 0x20 runs just
    // the barExpanded block, while 0x4000 runs every block.
    if ((flags & 0x4200L) != 0L) {
      moveBarGroup.setVisibility(hotkeyHintVisible != null && hotkeyHintVisible.get() ? View.VISIBLE : View.GONE);
    }
    if ((flags & 0x5000L) != 0L) {
      hotkeyHintLabel.setText(hotkeyHint);
    }
    if ((flags & 0x4400L) != 0L) {
      overflowGroup.setVisibility(notificationEnabled != null && notificationEnabled.get() ? View.VISIBLE : View.GONE);
    }
    if ((flags & 0x4020L) != 0L) {
      boolean expanded = barExpanded != null && barExpanded.get();
      overflowLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
      overflowButton.setImageResource(expanded ? R.drawable.overflow_close_btn : R.drawable.overflow_open_btn);
    }
    if ((flags & 0x4040L) != 0L) {
      // The playback button shows pause while sharing and play while paused; a spinner stands in
      // for it until media connects.
      ControlButtonState state = buttonState != null ? buttonState.get() : null;
      // Only PAUSE and PLAY show moveButton; a null state, as when there is no observable, hides
      // both buttons.
      moveButton.setVisibility(state == ControlButtonState.PAUSE || state == ControlButtonState.PLAY ? View.VISIBLE : View.GONE);
      // Any state other than PAUSE, null included, picks the play image and the resume
      // description.
      moveButton.setImageResource(state == ControlButtonState.PAUSE ? R.drawable.pause_btn : R.drawable.play_btn);
      moveButton.setContentDescription(moveButton.getResources().getString(
          state == ControlButtonState.PAUSE ? R.string.pause_screen_sharing : R.string.resume_screen_sharing));
      closeButton.setVisibility(state == ControlButtonState.SPINNER ? View.VISIBLE : View.GONE);
    }
    if ((flags & 0x4008L) != 0L) {
      notificationIcon.setVisibility(moveBarEnabled != null && moveBarEnabled.get() ? View.VISIBLE : View.GONE);
    }
    if ((flags & 0x4080L) != 0L) {
      barBackground.setContentDescription(accessibilityLabel != null ? (CharSequence) accessibilityLabel.get() : null);
    }
    // The listeners depend on no value, so they are attached only on full rebinds.
    if ((flags & 0x4000L) != 0L) {
      // The overflow button shows and hides the overflow, its end text ends the session.
      overflowButton.setOnClickListener(toggleClickListener);
      overflowLabel.setOnClickListener(endSessionClickListener);
      // moveButton runs action 2 and closeButton runs action 3, and OnClickListener answers both
      // by calling openHandlers.
      moveButton.setOnClickListener(handlerClickListener);
      closeButton.setOnClickListener(actionClickListener);
    }
  }
}
