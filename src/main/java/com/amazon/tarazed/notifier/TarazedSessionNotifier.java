package com.amazon.tarazed.notifier;

import android.util.Log;

import com.amazon.tarazed.metrics.TarazedMetricsHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands session events to the registered listeners, HIGH priority first, then MEDIUM, then LOW;
 * listeners of one priority hear an event in the order they registered. A listener registered as
 * session-scoped is dropped once SESSION_END has been delivered; the others stay for the life of
 * the process.
 */
public final class TarazedSessionNotifier {
    private static final String TAG = "TarazedSessionNotifier";

    public final TarazedMetricsHelper metricsHelper;
    private final List<Registration> registrations = new ArrayList<>();

    public TarazedSessionNotifier(TarazedMetricsHelper metricsHelper) {
        this.metricsHelper = metricsHelper;
    }

    public synchronized void register(Function1<? super TarazedNotificationEvent, Unit> listener,
            ListenerPriority priority, boolean sessionScoped) {
        int index = 0;
        while (index < registrations.size() && registrations.get(index).priority.ordinal() <= priority.ordinal()) {
            index++;
        }
        registrations.add(index, new Registration(listener, priority, sessionScoped));
    }

    /**
     * Delivers the event to every listener; a listener that throws is counted and the rest still
     * hear the event.
     */
    public void notifyEvent(TarazedNotificationEvent event) {
        List<Registration> current;
        synchronized (this) {
            current = new ArrayList<>(registrations);
            if (event == TarazedNotificationEvent.SESSION_END) {
                registrations.removeIf(registration -> registration.sessionScoped);
            }
        }
        for (Registration registration : current) {
            try {
                registration.listener.invoke(event);
            } catch (RuntimeException e) {
                Log.e(TAG, "Listener failed on " + event, e);
                metricsHelper.recordCounter(TAG, "ListenerError", 1.0);
            }
        }
    }

    private static final class Registration {
        final Function1<? super TarazedNotificationEvent, Unit> listener;
        final ListenerPriority priority;
        final boolean sessionScoped;

        Registration(Function1<? super TarazedNotificationEvent, Unit> listener, ListenerPriority priority,
                boolean sessionScoped) {
            this.listener = listener;
            this.priority = priority;
            this.sessionScoped = sessionScoped;
        }
    }
}
