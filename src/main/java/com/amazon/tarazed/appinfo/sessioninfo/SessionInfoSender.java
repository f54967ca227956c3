package com.amazon.tarazed.appinfo.sessioninfo;

/**
 * Sends the app's session information over the session's signaling channel; each app variant
 * gives its own implementation.
 */
public interface SessionInfoSender {
}
