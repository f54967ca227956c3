/*
 * Holds one Clock; a null argument fails when the wrapper is constructed rather than at a later
 * use.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClockWrapper {
    public final Clock clock;

    public ClockWrapper(Clock clock) {
        Intrinsics.checkNotNullParameter(clock, "clock");
        this.clock = clock;
    }
}
