/*
 * Finishes setting up an AlertDialog when it shows, using options read from the AlertDialogBuilder
 * it was paired with. It can move focus to the positive button, and then forwards the show event
 * to the builder's own listener. When autoDismissTimeout is set, it then launches a coroutine in
 * the builder's scope.
 */
package com.amazon.tarazed.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.amazon.tarazed.R;

import unnamed.ButtonFocusListener;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class AlertDialogShowListener implements DialogInterface.OnShowListener {
  public final AlertDialogBuilder builder;
  public final AlertDialog alertDialog;

  public AlertDialogShowListener(AlertDialogBuilder builder, AlertDialog alertDialog) {
    this.builder = builder;
    this.alertDialog = alertDialog;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    AlertDialogBuilder builder = this.builder;
    AlertDialog dialog = this.alertDialog;

    if (builder.focusPositiveButton) {
      Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      // Without this, a button in touch mode would not take the focus requested below.
      button.setFocusableInTouchMode(true);
      if (button.isInTouchMode()) {
        Drawable defaultBackgroundDrawable = button.getBackground();
        // In touch mode the button takes the hidden_focus_button drawable, and ButtonFocusListener
        // is given the button together with its previous background.
        button.setBackgroundResource(R.drawable.hidden_focus_button);
        button.setOnFocusChangeListener(new ButtonFocusListener(button, defaultBackgroundDrawable));
      }
      button.requestFocus();
    }

    // The builder's listener runs after focus is set, so it sees the positive button already
    // focused.
    DialogInterface.OnShowListener onShowListener = builder.onShowListener;
    if (onShowListener != null) {
      onShowListener.onShow(dialogInterface);
    }

    // Runs only when a timeout is configured. The block gets the builder and the dialog, and it
    // runs on the main dispatcher.
    if (builder.autoDismissTimeout != null) {
      MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
      AlertDialogBuilder$create$2$2 block = new AlertDialogBuilder$create$2$2(builder, dialog, null);
      BuildersKt.launch(builder.coroutineScope, mainDispatcher, CoroutineStart.DEFAULT, block);
    }
  }
}
