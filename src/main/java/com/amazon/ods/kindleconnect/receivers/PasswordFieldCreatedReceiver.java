/*
 * Listens for one password-field action chosen by two flags. Its pauseSession override sends a
 * PAUSE_SESSION request to the session service.
 */
package com.amazon.ods.kindleconnect.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService;

/**
 * Pauses the session when a password field is created or focused.
 */
public class PasswordFieldCreatedReceiver extends BaseReceiver {
    public final boolean useTvImeAction;
    public final boolean useAmazonAction;

    public final IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // The filter holds exactly one action. useTvImeAction wins over useAmazonAction, and when
        // both are false the platform-style action is used.
        intentFilter.addAction(this.useTvImeAction ? "com.amazon.tv.ime.PASSWORD_FIELD_FOCUSED" : (this.useAmazonAction ? "amazon.intent.action.ACTION_PASSWORD_FIELD_CREATED" : "android.intent.action.ACTION_PASSWORD_FIELD_CREATED"));
        return intentFilter;
    }

    @Override
    public final void pauseSession(Context context) {
        // Explicit intent, so only TarazedSessionAndroidService receives the pause request.
        Intent intent = new Intent(context, TarazedSessionAndroidService.class);
        intent.setAction("com.amazon.tarazed.PAUSE_SESSION");
        context.startService(intent);
    }

    public PasswordFieldCreatedReceiver(boolean useTvImeAction, boolean useAmazonAction) {
        this.useTvImeAction = useTvImeAction;
        this.useAmazonAction = useAmazonAction;
    }
}
