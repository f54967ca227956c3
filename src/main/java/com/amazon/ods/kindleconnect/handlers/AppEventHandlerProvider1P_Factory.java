package com.amazon.ods.kindleconnect.handlers;

import java.util.List;

import javax.inject.Provider;

/**
 * Dependency provider: every get() builds a new AppEventHandlerProvider1P over the handler list.
 */
public final class AppEventHandlerProvider1P_Factory implements Provider {
    public final Provider appEventHandlersProvider;

    public AppEventHandlerProvider1P_Factory(Provider appEventHandlersProvider) {
        this.appEventHandlersProvider = appEventHandlersProvider;
    }

    @Override
    public final Object get() {
        return new AppEventHandlerProvider1P((List) appEventHandlersProvider.get());
    }
}
