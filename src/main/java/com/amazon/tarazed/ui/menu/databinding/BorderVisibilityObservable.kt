package com.amazon.tarazed.ui.menu.databinding

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/**
 * True while the screen is shared: media is connected and playback is "playing". It follows both
 * observables, so a pause or a lost connection hides the border.
 */
class BorderVisibilityObservable(
    private val playbackStateObservable: ObservableField<PlaybackState?>,
    private val mediaConnected: ObservableBoolean
) : ObservableBoolean(false) {
    private val callback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            update()
        }
    }

    init {
        playbackStateObservable.addOnPropertyChangedCallback(callback)
        mediaConnected.addOnPropertyChangedCallback(callback)
        update()
    }

    private fun update() {
        set(mediaConnected.get() && playbackStateObservable.get() == "playing")
    }
}
