/*
 * Describes the app event sent when a reboot fails: an event named rebootFailed with an empty
 * payload, paired with the empty-payload serializer. Each instance builds its own event object,
 * but every instance carries the same content.
 */
package com.amazon.ods.kindleconnect.handlers.reboot.types;

import com.amazon.tarazed.appevent.TarazedAppEvent;
import com.amazon.tarazed.signaling.events.EmptySerializable;
import com.amazon.tarazed.signaling.events.TarazedEvent;

import kotlinx.serialization.KSerializer;

/**
 * App event signalling that the reboot has failed.
 */
public final class RebootFailedAppEvent implements TarazedAppEvent<EmptySerializable> {
    /**
     * Created per instance in the field initializer, before the constructor body sets the
     * serializer.
     */
    public final TarazedEvent event = new TarazedEvent<>(new EmptySerializable(), "rebootFailed");

    public final EmptySerializable.$serializer serializer;

    static {
        new Companion(0);
    }

    public RebootFailedAppEvent() {
        serializer = EmptySerializable.$serializer.INSTANCE;
    }

    @Override
    public final KSerializer serializer() {
        return serializer;
    }

    @Override
    public final TarazedEvent event() {
        return event;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
