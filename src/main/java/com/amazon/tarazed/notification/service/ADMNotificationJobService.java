/*
 * Job-based counterpart of ADMNotificationIntentService. The same callbacks are forwarded to an
 * ADMNotificationEngine, but handleMessage receives the Context passed into each callback rather
 * than the service itself.
 */
package com.amazon.tarazed.notification.service;

import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerJobBase;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;

public class ADMNotificationJobService extends ADMMessageHandlerJobBase {
    public final ADMNotificationEngine engine;

    public ADMNotificationJobService() {
        // No name goes to the base constructor. The engine is built from the library component at
        // construction, so that component must be ready.
        this.engine = LibraryInjector.getComponent().createAdmNotificationEngine();
    }

    @Override
    public void onUnregistered(Context context, String registrationId) {
        engine.getClass();
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        engine.handleMessage(context, intent);
    }

    @Override
    public void onRegistered(Context context, String registrationToken) {
        engine.handleRegistered(registrationToken);
    }

    @Override
    public void onRegistrationError(Context context, String error) {
        engine.handleRegistrationError(error);
    }
}
