package com.amazon.tarazed.coroutine.dispatcher;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The coroutine dispatchers the library runs on, so that tests can replace them.
 */
public interface DispatcherProvider {
    CoroutineDispatcher getIo();

    CoroutineDispatcher getDefault();

    CoroutineDispatcher main();
}
