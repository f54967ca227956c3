package com.amazon.tarazed.notification;

import com.amazon.tarazed.logging.TarazedLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NotificationHandler;

public final class TarazedNotification {
    public static final TarazedNotification INSTANCE = new TarazedNotification();

    public static NotificationHandler handler;
    public static TarazedLogger logger;
    public static final AtomicBoolean initialized = new AtomicBoolean();

    private TarazedNotification() {
    }
}
