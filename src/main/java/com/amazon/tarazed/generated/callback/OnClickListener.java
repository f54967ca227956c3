/*
 * Turns a click on a control bar view into an action chosen by the number given at construction.
 * The listener passed in is cast to ControlBarBindingImpl, and each action reads that binding's
 * handlers field at click time, doing nothing when it is null. Action 1 asks
 * TarazedSessionAndroidService to end the session through an intent action, 2 and 3 call
 * openHandlers, and 4 flips handlers.overflowVisible. Any other number does nothing.
 */
package com.amazon.tarazed.generated.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import com.amazon.tarazed.databinding.ControlBarBinding;
import com.amazon.tarazed.databinding.ControlBarBindingImpl;
import com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService;
import com.amazon.tarazed.ui.menu.databinding.BarButtonHandlers;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;

    public final int action;

    @Override
    public final void onClick(View view) {
        // Precondition: the listener must be a ControlBarBindingImpl, or this cast throws.
        ControlBarBinding binding = (ControlBarBindingImpl) this.listener;
        switch (this.action) {
            case 1: {
                BarButtonHandlers handlers = binding.handlers;
                if (handlers != null) {
                    Context context = handlers.context;
                    Intent intent = new Intent(context, TarazedSessionAndroidService.class);
                    intent.setAction("com.amazon.tarazed.END_SESSION");
                    // Sent through startService, so the service receives this intent in its
                    // onStartCommand.
                    context.startService(intent);
                }
                break;
            }
            case 2: {
                BarButtonHandlers handlers = binding.handlers;
                if (handlers != null) {
                    handlers.openHandlers();
                }
                break;
            }
            case 3: {
                BarButtonHandlers handlers = binding.handlers;
                if (handlers != null) {
                    handlers.openHandlers();
                }
                break;
            }
            case 4: {
                BarButtonHandlers handlers = binding.handlers;
                if (handlers != null) {
                    ObservableBoolean overflowVisible = handlers.overflowVisible;
                    // Flips the current value, so true becomes false; set notifies the field's
                    // observers, such as a binding registered on it.
                    overflowVisible.set(!overflowVisible.get());
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public OnClickListener(Listener listener, int action) {
        this.listener = listener;

        this.action = action;
    }

    /**
     * A marker with no methods; onClick reaches the binding by casting instead.
     */
    public interface Listener {
    }
}
