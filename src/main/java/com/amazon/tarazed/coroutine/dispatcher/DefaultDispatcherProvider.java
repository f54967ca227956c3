/*
 * Supplies kotlinx.coroutines' shared IO, Default and Main dispatchers through DispatcherProvider,
 * returning the same global instances on each call and holding no state.
 */
package com.amazon.tarazed.coroutine.dispatcher;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The standard dispatchers: IO, Default and Main.
 */
public final class DefaultDispatcherProvider implements DispatcherProvider {

    public DefaultDispatcherProvider() {
        super();
    }

    @Override
    public CoroutineDispatcher getIo() {
        return Dispatchers.getIO();
    }

    @Override
    public CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
    }

    @Override
    public CoroutineDispatcher main() {
        return Dispatchers.getMain();
    }
}
