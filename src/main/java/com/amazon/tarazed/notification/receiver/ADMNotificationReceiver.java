/*
 * Receives ADM messages and routes them to ADMNotificationIntentService, which it passes to the
 * superclass. When the ADM library supports it, it also registers ADMNotificationJobService under
 * a job id.
 */
package com.amazon.tarazed.notification.receiver;

import android.util.Log;

import com.amazon.device.messaging.ADMMessageReceiver;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.notification.service.ADMNotificationIntentService;
import com.amazon.tarazed.notification.service.ADMNotificationJobService;

public final class ADMNotificationReceiver extends ADMMessageReceiver {
    static {
        new Companion(0);
    }

    public ADMNotificationReceiver() {
        super(ADMNotificationIntentService.class);
        // If the component lookup throws IllegalStateException, a warning is logged and
        // construction goes on.
        try {
            LibraryInjector.getComponent();
        } catch (IllegalStateException e) {
            Log.w("ADMNotificationReceiver", "Failed to inject the TarazedLogger");
        }

        try {
            // The linkage and class-loading errors below are caught, so an ADM library that lacks
            // this method or class still gives a usable receiver.
            registerJobServiceClass(ADMNotificationJobService.class, 201419);
        } catch (NoSuchMethodError | ClassNotFoundException | NoClassDefFoundError e) {
            // Ignored when the ADM library cannot register a job service.
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
