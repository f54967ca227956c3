// Stand-in for the device messaging push handler service (com.amazon.device.messaging.ADMMessageHandlerBase):
// an IntentService that turns the push service's intents into the registration and message callbacks.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {
    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ADMMessageReceiver.ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra(ADMMessageReceiver.EXTRA_ERROR)) {
                onRegistrationError(intent.getStringExtra(ADMMessageReceiver.EXTRA_ERROR));
            } else if (intent.hasExtra(ADMMessageReceiver.EXTRA_UNREGISTERED)) {
                onUnregistered(intent.getStringExtra(ADMMessageReceiver.EXTRA_UNREGISTERED));
            } else {
                onRegistered(intent.getStringExtra(ADMMessageReceiver.EXTRA_REGISTRATION_ID));
            }
        } else {
            onMessage(intent);
        }
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onRegistrationError(String error);

    protected abstract void onUnregistered(String registrationId);
}
