package com.amazon.tarazed.ui.tv

/**
 * Handles the request to move the TV UI out of the way: the remote picture goes to the other
 * corner of the screen.
 */
class MoveTVUIHandler(private val tvUIManager: TVUIManager) {
    fun handle() {
        tvUIManager.move()
    }
}
