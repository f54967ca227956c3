/*
 * Holds process-wide notification state in static fields: a WorkManager, a logger and an
 * initialized flag, with one INSTANCE and a private constructor.
 */
package com.amazon.tarazed.notification;

import androidx.work.WorkManager;

import com.amazon.tarazed.logging.TarazedLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TarazedNotification {
    public static final TarazedNotification INSTANCE = new TarazedNotification();

    public static WorkManager handler;
    public static TarazedLogger logger;
    public static final AtomicBoolean initialized = new AtomicBoolean();

    private TarazedNotification() {
    }
}
