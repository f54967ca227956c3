package com.amazon.ods.kindleconnect.handlers.reboot.types;

import com.amazon.tarazed.appevent.TarazedAppEvent;
import com.amazon.tarazed.signaling.events.TarazedEvent;

import kotlinx.serialization.KSerializer;

/**
 * Reboot event to indicate customer's permission to a received reboot request
 *
 * @property accepted is true if user approved the reboot, false otherwise
 */
public final class RebootAppEvent implements TarazedAppEvent<RebootRequestStatus> {
    public final boolean accepted;

    public final TarazedEvent event;

    public final RebootRequestStatus.$serializer serializer;

    static {
        new Companion(0);
    }

    /**
     * Constructor for the RebootAppEvent
     * @param accepted represents user's choice of permitting the reboot
     */
    public RebootAppEvent (boolean accepted){
        this.accepted = accepted;
        event = new TarazedEvent<>(new RebootRequestStatus(this.accepted), "rebootRequestStatus");
        serializer = RebootRequestStatus.$serializer.INSTANCE;
    }

    @Override
    public final KSerializer serializer() {
        return serializer;
    }

    @Override
    public final TarazedEvent event() {
        return event;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RebootAppEvent)) {
            return false;
        }
        RebootAppEvent other = (RebootAppEvent) o;
        return accepted == other.accepted;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(accepted);
    }

    @Override
    public final String toString() {
        return "RebootAppEvent(accepted=" + accepted + ")";
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
