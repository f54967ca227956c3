package com.amazon.tarazed.ui.menu;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The block that MenuBackKeyListener launches on the main dispatcher: closes the drawer.
 */
public final class MenuDrawerManager$hideMenu$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MenuDrawerManager drawerManager;

    public MenuDrawerManager$hideMenu$1(MenuDrawerManager drawerManager, Continuation<? super Unit> completion) {
        this.drawerManager = drawerManager;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        drawerManager.hide();
        return Unit.INSTANCE;
    }
}
