/*
 * Receives S2DM broadcasts and decodes the message payload to text. It logs the message, counts
 * it, records its receipt delay under the S2DM source, and then passes it to
 * NotificationMessageHandler as a launch request. The constructor injects the three fields from
 * the component; if injection fails they stay null, and onReceive throws at the first one it
 * reads.
 */
package com.amazon.tarazed.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.dcp.messaging.Message;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.NotificationMessageHandler;
import com.amazon.tarazed.notification.NotificationReceiptMetrics;
import com.amazon.tarazed.notification.client.model.NotificationSource;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

public final class S2DMNotificationReceiver extends BroadcastReceiver {
    static {
        new Companion(0);
    }

    public NotificationMessageHandler notificationHandler;
    public TarazedMetricsHelper metricsHelper;
    public TarazedLogger logger;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // The payload bytes are decoded with the platform's default charset.
        String message = new String(Message.constructMessageFromIntent(intent).getPayload(),
                Charset.defaultCharset());
        TarazedLogger logger = this.logger;
        // A null field means injection failed in the constructor. Intrinsics then throws an
        // UninitializedPropertyAccessException that names the field, so the throw after it is
        // never reached.
        if (logger == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logger");
            throw null;
        }

        logger.logInfo("S2DMNotificationReceiver", "Received S2DM message: " + message);

        TarazedMetricsHelper metricsHelper1 = this.metricsHelper;
        if (metricsHelper1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("metricsHelper");
            throw null;
        }

        String category = "S2DMNotificationReceiver";
        String counterName = "ReceivedS2DMMessage";
        double value = 1.0;
        // Adds 1.0 to the ReceivedS2DMMessage counter for each message, before any handling.
        metricsHelper1.countEvent(category, counterName, value);

        TarazedMetricsHelper metricsHelper2 = this.metricsHelper;
        if (metricsHelper2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("metricsHelper");
            throw null;
        }

        TarazedLogger logger1 = this.logger;
        if (logger1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logger");
            throw null;
        }

        NotificationSource source = NotificationSource.S2DM;
        // This runs before the launch request, so the delay is recorded even if handling throws
        // later.
        NotificationReceiptMetrics.recordReceiptDelay(metricsHelper2, logger1, message, source);

        NotificationMessageHandler handler = this.notificationHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationHandler");
            throw null;
        }

        handler.handleLaunchRequest(context, message);
    }

    /**
     * If getting the component fails, the error is caught and logged as a warning. The receiver is
     * still constructed, with its fields left null.
     */
    public S2DMNotificationReceiver() {
        try {
            DaggerLibraryComponent component = LibraryInjector.getComponent();
            component.injectS2DMNotificationReceiver(this);
        } catch (IllegalStateException e) {
            Log.w("S2DMNotificationReceiver", "Failed to inject the objects for S2DM receiver");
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
