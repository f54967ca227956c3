package com.amazon.tarazed.coroutine.dispatcher;

/**
 * This provider adds no members and only satisfies the DispatcherProvider type.
 */
public final class DefaultDispatcherProvider implements DispatcherProvider {

    public DefaultDispatcherProvider() {
        super();
    }
}
