/*
 * Intent-based ADM handler that hands each callback it handles to an ADMNotificationEngine from
 * the library component, passing itself as the Context for messages.
 */
package com.amazon.tarazed.notification.service;

import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;

public class ADMNotificationIntentService extends ADMMessageHandlerBase {
    public final ADMNotificationEngine engine;

    public ADMNotificationIntentService() {
        super("ADMNotificationIntentService");
        // The engine is created when the service is constructed, so the injector component must
        // already be set up by then.
        this.engine = LibraryInjector.getComponent().createAdmNotificationEngine();
    }

    @Override
    public void onUnregistered(String registrationId) {
        engine.getClass();
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public void onMessage(Intent intent) {
        engine.handleMessage(this, intent);
    }

    @Override
    public void onRegistered(String registrationToken) {
        engine.handleRegistered(registrationToken);
    }

    @Override
    public void onRegistrationError(String error) {
        engine.handleRegistrationError(error);
    }
}
