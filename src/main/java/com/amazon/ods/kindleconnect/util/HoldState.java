package com.amazon.ods.kindleconnect.util;

/**
 * Represents hold state of the current session.
 *
 */
public enum HoldState {
    /**
     * Holding is not active.
     */
    NOHOLD,

    /**
     * Only screen share is on hold.
     */
    HOLDSCREENSHARE,

    /**
     * Both screen share and audio are on hold.
     */
    HOLDALL
}
