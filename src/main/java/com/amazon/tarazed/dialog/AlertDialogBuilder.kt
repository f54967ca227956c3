package com.amazon.tarazed.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Builds an alert dialog that may be drawn over other apps (window type), can put focus on its
 * positive button, and dismisses itself after [autoDismissTimeout] milliseconds, calling
 * [onAutoDismiss]. AlertDialogShowListener does the showing part.
 */
class AlertDialogBuilder(
    private val context: Context,
    @JvmField val coroutineScope: CoroutineScope
) {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var positiveLabel: CharSequence? = null
    var negativeLabel: CharSequence? = null
    var onPositive: (() -> Unit)? = null
    var onNegative: (() -> Unit)? = null
    var cancelable = true
    var windowType: Int? = null

    @JvmField
    var focusPositiveButton = false

    @JvmField
    var onShowListener: DialogInterface.OnShowListener? = null

    @JvmField
    var autoDismissTimeout: Long? = null

    var onAutoDismiss: (() -> Unit)? = null

    fun create(): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positiveLabel, ButtonClick(this, true))
            .setNegativeButton(negativeLabel, ButtonClick(this, false))
            .setOnCancelListener(ButtonClick(this, false))
        val dialog = builder.create()
        windowType?.let { dialog.window?.setType(it) }
        dialog.setOnShowListener(AlertDialogShowListener(this, dialog))
        return dialog
    }

    /** Waits out the timeout and dismisses the dialog if the user has not answered. */
    suspend fun autoDismiss(dialog: AlertDialog) {
        delay(autoDismissTimeout ?: return)
        if (dialog.isShowing) {
            dialog.dismiss()
            onAutoDismiss?.invoke()
        }
    }

    private class ButtonClick(private val builder: AlertDialogBuilder, private val positive: Boolean) :
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            (if (positive) builder.onPositive else builder.onNegative)?.invoke()
        }

        override fun onCancel(dialog: DialogInterface?) {
            builder.onNegative?.invoke()
        }
    }
}
