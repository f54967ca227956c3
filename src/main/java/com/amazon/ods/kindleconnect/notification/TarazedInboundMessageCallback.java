/*
 * Handles each message delivered to a subscribed topic in a fixed sequence. It counts the message,
 * decodes the bytes as UTF-8 and logs the full text. It then records the receipt delay and passes
 * the text to the message handler. The context, logger, metrics helper and handler are fixed at
 * construction and reused for every message.
 */
package com.amazon.ods.kindleconnect.notification;

import android.content.Context;

import com.amazon.device.messaging.InboundMessageCallback;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.notification.NotificationMessageHandler;
import com.amazon.tarazed.notification.NotificationReceiptMetrics;
import com.amazon.tarazed.notification.client.model.NotificationSource;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives messages from the 1P notification service and passes them to the
 * NotificationMessageHandler.
 */
public final class TarazedInboundMessageCallback implements InboundMessageCallback {
    /**
     * Passed unchanged to the handler with each message.
     */
    public final Context context;

    public final TarazedSessionLogger logger;

    public final TarazedMetricsHelper metricsHelper;

    public final NotificationMessageHandler messageHandler;

    static {
        new Companion(0);
    }

    public TarazedInboundMessageCallback(Context context, TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper,
                                         NotificationMessageHandler messageHandler) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(metricsHelper, "metricsHelper");
        Intrinsics.checkNotNullParameter(messageHandler, "messageHandler");
        this.context = context;
        this.logger = logger;
        this.metricsHelper = metricsHelper;
        this.messageHandler = messageHandler;
    }

    @Override
    public final void messageReceived(String messageId, String topic, byte[] content) {
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(topic, "topic");
        Intrinsics.checkNotNullParameter(content, "content");
        // Counted before decoding, so every call that passes the null checks is counted, even if a
        // later step throws.
        metricsHelper.recordCounter("InboundMessageCallback", "MessageReceived", 1.0);

        // new String with a Charset replaces malformed byte sequences rather than throwing; empty
        // content yields an empty string that is still logged and forwarded.
        String message = new String(content, StandardCharsets.UTF_8);
        TarazedBaseLogger tarazedBaseLogger = logger;
        String logMessage = "Message received. Message=".concat(message);
        tarazedBaseLogger.logInfo("InboundMessageCallback", logMessage);

        // The receipt delay is derived from the decoded text, tagged with the BOB_CENTRAL source.
        NotificationReceiptMetrics.recordReceiptDelay(metricsHelper, logger, message, NotificationSource.BOB_CENTRAL);

        // Runs last, so the counter, log line and receipt metric are already written if the
        // handler throws.
        messageHandler.handleLaunchRequest(context, message);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
