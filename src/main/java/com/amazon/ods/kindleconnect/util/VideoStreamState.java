/*
 * Lists the states of outgoing screen streaming: not yet set up, set-up stages, started, paused or
 * disconnected while incoming streaming runs, and the attempt to resume after that.
 */
package com.amazon.ods.kindleconnect.util;

/**
 * Ordinal order follows declaration order, so reordering the constants changes any result from
 * ordinal() or compareTo.
 */
public enum VideoStreamState {

    /**
     * Starting state, connection not created
     * Kindle Connect has skipped/ignored starting of screen share because incoming streaming was in progress.
     */
    UNINITIALIZED,
    /**
     * Init started but init_done is not yet called
     */
    INIT,
    /**
     * Init done, but connection may yet be created
     */
    INIT_DONE,
    /**
     * When incoming streaming started, a disconnect event was sent
     * usually present when no connection present and no streaming automatically
     * supposedly followed by display paused to provide user choices
     * no user action needed but can send a resume if state changes
     */
    DISCONNECTED,
    /**
     * Connection started means streams are available connection created but streams not made available
     */
    STARTED,

    /**
     * Kindle Connect will call a pause stream when it is paused because of incoming streaming
     */
    PAUSED,
    /**
     * When the incoming streaming finished, Kindle Connect must resume streams if toggle is on.
     */
    ATTEMPT_RESUME_AFTER_HOLD;
}
