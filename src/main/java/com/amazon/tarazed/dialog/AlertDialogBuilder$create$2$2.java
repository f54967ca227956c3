package com.amazon.tarazed.dialog;

import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The auto-dismiss block that AlertDialogShowListener launches once the dialog is shown.
 */
public final class AlertDialogBuilder$create$2$2 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AlertDialogBuilder builder;
    public final AlertDialog dialog;

    public AlertDialogBuilder$create$2$2(AlertDialogBuilder builder, AlertDialog dialog, Continuation<? super Unit> completion) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return builder.autoDismiss(dialog, continuation);
    }
}
