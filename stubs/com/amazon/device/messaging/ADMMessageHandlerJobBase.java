// Stand-in for the device messaging push job handler (com.amazon.device.messaging.ADMMessageHandlerJobBase):
// the callbacks receive the context; ADMMessageReceiver dispatches the push service's intents to them.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;

public abstract class ADMMessageHandlerJobBase {
    final void dispatch(Context context, Intent intent) {
        if (ADMMessageReceiver.ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra(ADMMessageReceiver.EXTRA_ERROR)) {
                onRegistrationError(context, intent.getStringExtra(ADMMessageReceiver.EXTRA_ERROR));
            } else if (intent.hasExtra(ADMMessageReceiver.EXTRA_UNREGISTERED)) {
                onUnregistered(context, intent.getStringExtra(ADMMessageReceiver.EXTRA_UNREGISTERED));
            } else {
                onRegistered(context, intent.getStringExtra(ADMMessageReceiver.EXTRA_REGISTRATION_ID));
            }
        } else {
            onMessage(context, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onRegistrationError(Context context, String error);

    protected abstract void onUnregistered(Context context, String registrationId);
}
