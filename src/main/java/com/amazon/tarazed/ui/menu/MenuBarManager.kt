package com.amazon.tarazed.ui.menu

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.amazon.tarazed.R
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.databinding.ControlBarBinding
import com.amazon.tarazed.databinding.ControlBarBindingImpl
import com.amazon.tarazed.notifier.ListenerPriority
import com.amazon.tarazed.notifier.TarazedSessionNotifier
import com.amazon.tarazed.ui.ViewGroupManager
import com.amazon.tarazed.ui.menu.databinding.BarButtonHandlers
import com.amazon.tarazed.ui.menu.databinding.BarNotificationTextManager
import com.amazon.tarazed.ui.menu.databinding.BarNotificationVisibilityManager
import com.amazon.tarazed.ui.menu.databinding.BorderVisibilityObservable
import com.amazon.tarazed.ui.menu.databinding.ControlButtonStateObservable
import com.amazon.tarazed.ui.menu.databinding.PauseResumeClickableManager
import com.amazon.tarazed.ui.menu.databinding.PlaybackState
import com.amazon.tarazed.ui.menu.databinding.StatusTextChangedAnnouncer
import com.amazon.tarazed.ui.menu.databinding.StatusTextObservable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The control bar (layout control_bar, bound by ControlBarBindingImpl): status, playback button,
 * overflow with end session, and the pause notification. Its observables follow the session
 * notifier's events; the bar is shown once media connects.
 */
class MenuBarManager(
    private val context: Context,
    private val viewGroupManager: ViewGroupManager,
    private val playbackStateObservable: ObservableField<PlaybackState?>,
    private val mediaConnected: ObservableBoolean,
    private val notifier: TarazedSessionNotifier,
    val borderVisibility: BorderVisibilityObservable,
    private val coroutineScope: CoroutineScope,
    private val dispatchers: DispatcherProvider
) {
    val overflowVisible = ObservableBoolean(false)
    val notificationVisible = ObservableBoolean(false)
    val notificationText = ObservableField<String?>()
    val pauseResumeClickable = ObservableBoolean(false)
    val buttonState = ControlButtonStateObservable()
    val statusText = StatusTextObservable(context)
    var binding: ControlBarBinding? = null
        private set

    init {
        notifier.register(buttonState.notificationHandler, ListenerPriority.MEDIUM, true)
        notifier.register(statusText.notificationHandler, ListenerPriority.MEDIUM, true)
        notifier.register(BarNotificationVisibilityManager(playbackStateObservable, notificationVisible).notificationHandler, ListenerPriority.MEDIUM, true)
        notifier.register(BarNotificationTextManager(context, playbackStateObservable, notificationText).notificationHandler, ListenerPriority.MEDIUM, true)
        notifier.register(PauseResumeClickableManager(pauseResumeClickable, coroutineScope, dispatchers).notificationHandler, ListenerPriority.MEDIUM, true)
    }

    fun show() {
        coroutineScope.launch(dispatchers.main()) {
            if (binding != null) {
                return@launch
            }
            val root = LayoutInflater.from(context).inflate(R.layout.control_bar, null)
            val bar = ControlBarBindingImpl(root)
            bar.handlers = BarButtonHandlers(context, overflowVisible, playbackStateObservable)
            bar.statusText = statusText
            bar.setBarExpanded(overflowVisible)
            bar.setNotificationEnabled(notificationVisible)
            bar.setControlsVisible(mediaConnected)
            bar.setButtonState(buttonState)
            bar.setMoveBarEnabled(ObservableBoolean(true))
            bar.setHotkeyHintVisible(ObservableBoolean(false))
            bar.setAccessibilityLabel(statusText)
            bar.notificationMessage.addTextChangedListener(StatusTextChangedAnnouncer(context, bar.notificationMessage))
            follow(statusText) { bar.notificationMessage.text = statusText.get() }
            follow(notificationText) { bar.notificationTitle.text = notificationText.get() }
            follow(pauseResumeClickable) { bar.moveButton.isEnabled = pauseResumeClickable.get() }
            bar.moveButton.isEnabled = pauseResumeClickable.get()
            binding = bar
            viewGroupManager.addView(root, ViewGroupManager.ViewLayer.MENU)
        }
    }

    fun hide() {
        coroutineScope.launch(dispatchers.main()) {
            viewGroupManager.removeView(binding?.root)
            binding = null
        }
    }

    private fun follow(observable: Observable, update: () -> Unit) {
        update()
        observable.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                coroutineScope.launch(dispatchers.main()) { update() }
            }
        })
    }
}
