package androidx.work.impl.constraints.controllers;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Tracker;
import unnamed.Constraints;

/**
 * Base for one constraint kind: ties a single tracker to a check on its value and a reason code.
 */
public abstract class ConstraintController {
    public final Tracker tracker;

    public abstract int getReason();

    public abstract boolean isConstrainedBy(Constraints constraints);

    public abstract boolean isValueValid(Object value);

    public ConstraintController(Tracker tracker) {
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        this.tracker = tracker;
    }

    /**
     * Wraps the tracking coroutine in a cold flow with an empty context; the -2 capacity and
     * SUSPEND overflow make a slow collector suspend the producer rather than drop values.
     */
    public final kotlinx.coroutines.flow.a track() {
        ConstraintController$track$1 o = new ConstraintController$track$1(this, null);
        return new kotlinx.coroutines.flow.a(o, EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
    }
}
