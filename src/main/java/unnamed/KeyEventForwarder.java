/*
 * Adapts a KeyCallback to the KeyEventCallback interface by passing each key event it receives
 * straight to the wrapped callback.
 */
package unnamed;

import android.view.KeyEvent;

import com.amazon.android.hardware.input.KeyEventCallback;
import kotlin.jvm.internal.Intrinsics;

public final class KeyEventForwarder implements KeyEventCallback {

    public final KeyCallback callback;

    public KeyEventForwarder(KeyCallback keyCallback) {
        this.callback = keyCallback;
    }

    public final void onKeyEvent(KeyEvent keyEvent) {
        KeyCallback keyCallback = this.callback;
        // The constructor does not check its argument, so a null callback fails here on the first
        // event; either check throws before the callback is invoked.
        Intrinsics.checkNotNullParameter(keyCallback, "$callback");
        Intrinsics.checkNotNull(keyEvent);
        keyCallback.invoke(keyEvent);
    }
}
