package com.amazon.tarazed.coroutine.dispatcher;

/**
 * This marker interface declares no methods.
 */
public interface DispatcherProvider {
}
