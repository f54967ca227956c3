package com.amazon.tarazed.registry.component;

import com.amazon.tarazed.signaling.TarazedEventHandler;

import java.util.List;

/**
 * The app's handlers of agent events, which a session registers while its signaling is up.
 */
public interface AppEventHandlerProvider extends TarazedComponent {
    List<TarazedEventHandler<?>> getAppEventHandlers();
}
