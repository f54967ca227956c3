/*
 * Announces the new status text through accessibility whenever the watched text changes. Only
 * afterTextChanged acts: it prefixes the text with the localized status header and passes the
 * message to AccessibilityHelper.announce.
 */
package com.amazon.tarazed.ui.menu.databinding;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.amazon.tarazed.R;
import com.amazon.tarazed.utility.AccessibilityHelper;

import kotlin.jvm.internal.Intrinsics;

public final class StatusTextChangedAnnouncer implements TextWatcher {
    public final Context context;

    public StatusTextChangedAnnouncer(Context context, TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        // The text view is only null-checked and is not kept, so this class holds only the
        // context.
        this.context = context;
    }

    @Override
    public final void afterTextChanged(Editable text) {
        int status_header = R.string.status_header;
        Context context = this.context;
        String string = context.getString(status_header);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // For example, the header "Status" and the text "Connected" give the message "Status
        // Connected".
        String message = string + " " + text;
        AccessibilityHelper.INSTANCE.getClass();
        AccessibilityHelper.INSTANCE.announce(context, message);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
