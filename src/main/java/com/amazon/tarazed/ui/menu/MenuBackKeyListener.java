/*
 * Closes the menu drawer when the back key is pressed on a view it listens to. It hands the hide
 * work to the drawer manager's coroutine scope with the main dispatcher, logs the press, and
 * consumes the event.
 */
package com.amazon.tarazed.ui.menu;

import android.view.KeyEvent;
import android.view.View;

import com.amazon.tarazed.coroutine.dispatcher.DefaultDispatcherProvider;
import com.amazon.tarazed.logging.TarazedBaseLogger;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class MenuBackKeyListener implements View.OnKeyListener {
    public final MenuDrawerManager drawerManager;

    public MenuBackKeyListener(MenuDrawerManager menuDrawerManager) {
        this.drawerManager = menuDrawerManager;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the first key-down of the back key (repeat count 0). Key-ups, repeats and
        // other keys return false so that other handlers still receive them.
        if (event.getAction() != KeyEvent.ACTION_DOWN || KeyEvent.KEYCODE_BACK != event.getKeyCode() || event.getRepeatCount() != 0) {
            return false;
        }
        ((DefaultDispatcherProvider) drawerManager.dispatcherProvider).getClass();
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // Hide the menu on the main dispatcher
        MenuDrawerManager$hideMenu$1 hideMenu = new MenuDrawerManager$hideMenu$1(drawerManager, null);
        BuildersKt.launch(drawerManager.coroutineScope, mainDispatcher, CoroutineStart.DEFAULT, hideMenu);
        String message = "Back key pressed on " + v;
        drawerManager.logger.getClass();
        TarazedBaseLogger.logDebug("MenuDrawerManager", message);
        // Returning true marks the event as handled, so the view does not process this back press
        // further.
        return true;
    }
}
