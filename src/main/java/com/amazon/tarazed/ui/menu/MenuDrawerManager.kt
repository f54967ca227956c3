package com.amazon.tarazed.ui.menu

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amazon.tarazed.R
import com.amazon.tarazed.coroutine.dispatcher.DispatcherProvider
import com.amazon.tarazed.logging.TarazedSessionLogger
import com.amazon.tarazed.ui.ViewGroupManager
import com.amazon.tarazed.utility.DeviceInfoUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The Fire TV menu drawer (layout firetv_menu): the session status with pause or resume, and end
 * session. Each button asks the session service for its action and closes the drawer; the back
 * key closes it too (MenuBackKeyListener).
 */
class MenuDrawerManager(
    private val context: Context,
    private val viewGroupManager: ViewGroupManager,
    private val deviceInfoUtility: DeviceInfoUtility,
    @JvmField val logger: TarazedSessionLogger,
    @JvmField val coroutineScope: CoroutineScope,
    @JvmField val dispatcherProvider: DispatcherProvider
) {
    private var menu: View? = null

    /** Whether the session is paused, which picks the resume button over the pause one. */
    var paused = false

    var status: String = ""
        set(value) {
            field = value
            menu?.requireViewById<TextView>(R.id.menu_status)?.text = value
        }

    val isShown: Boolean
        get() = menu != null

    fun showMenu() {
        coroutineScope.launch(dispatcherProvider.main()) {
            if (menu != null) {
                return@launch
            }
            val view = LayoutInflater.from(context).inflate(R.layout.firetv_menu, null)
            view.requireViewById<TextView>(R.id.menu_status).text = status
            view.requireViewById<View>(R.id.menu_pause).visibility = if (paused) View.GONE else View.VISIBLE
            view.requireViewById<View>(R.id.menu_resume).visibility = if (paused) View.VISIBLE else View.GONE
            view.requireViewById<View>(R.id.menu_pause).setOnClickListener(ActionClick(PAUSE_SESSION))
            view.requireViewById<View>(R.id.menu_resume).setOnClickListener(ActionClick(RESUME_SESSION))
            view.requireViewById<View>(R.id.menu_end_session).setOnClickListener(ActionClick(END_SESSION))
            val backKeyListener = MenuBackKeyListener(this@MenuDrawerManager)
            view.setOnKeyListener(backKeyListener)
            for (id in intArrayOf(R.id.menu_pause, R.id.menu_resume, R.id.menu_end_session)) {
                view.requireViewById<View>(id).setOnKeyListener(backKeyListener)
            }
            val params = viewGroupManager.layoutParams(ViewGroupManager.ViewLayer.MENU)
            params.gravity = Gravity.START or Gravity.TOP
            params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT
            // The drawer takes the remote's keys while it is open.
            params.flags = params.flags and android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
            menu = view
            viewGroupManager.addView(view, ViewGroupManager.ViewLayer.MENU, params)
            view.requireViewById<View>(if (paused) R.id.menu_resume else R.id.menu_pause).requestFocus()
            logger.logInfo(TAG, "Menu drawer shown")
        }
    }

    /** Closes the drawer; call on the main thread. */
    fun hide() {
        val view = menu ?: return
        viewGroupManager.removeView(view)
        menu = null
        logger.logInfo(TAG, "Menu drawer hidden")
    }

    private inner class ActionClick(private val action: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            logger.logInfo(TAG, "Menu action $action")
            context.startService(Intent(action).setClassName(context, SESSION_SERVICE))
            hide()
        }
    }

    companion object {
        const val STABILITY = 0
        private const val TAG = "MenuDrawerManager"
        private const val SESSION_SERVICE = "com.amazon.tarazed.sessionmanager.TarazedSessionAndroidService"
        private const val PAUSE_SESSION = "com.amazon.tarazed.PAUSE_SESSION"
        private const val RESUME_SESSION = "com.amazon.tarazed.RESUME_SESSION"
        private const val END_SESSION = "com.amazon.tarazed.END_SESSION"
    }
}
