package com.amazon.ods.kindleconnect.util;

/**
 * Represents the current status of Kindle Connect session.
 *
 */
public enum SessionStatus {
    /**
     * Uninitialized state. Represents the initial state of the session where the user has not selected any valid
     * content to share.
     */
    UNINITIALIZED,

    /**
     * A job is being created in the backend for the current session.
     */
    BINDING,

    /**
     * An existing job is being rebound to current session.
     */
    REBINDING,

    /**
     * User has selected a valid content to share and a job has been bound to it.
     */
    BOUND,

    /**
     * Represents state where a connection to the backend service is being established.
     */
    CONNECTING,

    /**
     * Represents the state where a call is being placed to connect with an agent.
     */
    PLACING_CALL,

    /**
     * Represents the state where the agent is attempting to start KC on their system.
     */
    STARTING,

    /**
     * Represents the state where the user is in an agent queue to be matched with an agent who will resolve their
     * issue.
     */
    IN_QUEUE,

    /**
     * Represents the state where the matched agent has not yet accepted the session.
     */
    AGENT_JOINING,

    /**
     * Represents the state of an established session where the user and the agent are currently connected.
     */
    CONNECTED,

    /**
     * Represents the state where an established connection to the agent has been dropped, but the user is
     * being automatically reconnected.
     */
    DROPPED,

    /**
     * Represents the state where the user tried to terminate an IN_PROGRESS job, but it terminates immediately as
     * KC was not activated on the user's Kindle device.
     */
    TERMINATED_NO_CONTACT_SETUP,

    /**
     * Represents the state where the user actively terminated an active session.
     */
    TERMINATED_BY_USER,

    /**
     * Represents the state where the agent terminated an active session.
     */
    TERMINATED_BY_AGENT,

    /**
     * Represents the state where the session was terminated for reasons not represented by the above states.
     */
    TERMINATED_BY_FAILURE,

    /**
     * Represents the state when the audio web view crashes which leads to termination of the session
     */
    TERMINATED_BY_AUDIO_WEBVIEW_CRASH
}
