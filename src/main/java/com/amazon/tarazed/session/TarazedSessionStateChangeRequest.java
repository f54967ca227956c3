/*
 * Immutable pair of a change type and the source that asked for it, with value-based equality,
 * hash code and text form.
 */
package com.amazon.tarazed.session;

import kotlin.jvm.internal.Intrinsics;

public final class TarazedSessionStateChangeRequest {
    public final TarazedSessionStateChangeType type;
    public final TarazedSessionStateChangeSource source;

    public TarazedSessionStateChangeRequest(TarazedSessionStateChangeType type,
                                     TarazedSessionStateChangeSource source) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(source, "source");
        this.type = type;
        this.source = source;
    }

    @Override
    public final String toString() {
        String typeText = this.type.toString();
        return "TarazedSessionStateChangeRequest(type=" + typeText + ", source=" + this.source + ")";
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as type.hashCode() * 31 + source.hashCode(), so requests that
        // are equal under equals give the same value.
        int result = this.type.hashCode();
        result = result * 31 + this.source.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TarazedSessionStateChangeRequest)) {
            return false;
        } else {
            TarazedSessionStateChangeRequest request = (TarazedSessionStateChangeRequest) other;
            // Both fields are enums, so reference comparison with != and == decides equality.
            if (this.type != request.type) {
                return false;
            } else {
                return this.source == request.source;
            }
        }
    }
}
