package com.amazon.tarazed.ui.menu.databinding

/**
 * The session's playback state as the session reports it: "playing", "paused", or another state
 * name such as "requestingResume"; the bar's managers compare it to the plain strings.
 */
typealias PlaybackState = String
