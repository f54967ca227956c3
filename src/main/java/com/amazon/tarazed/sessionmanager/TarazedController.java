package com.amazon.tarazed.sessionmanager;

/**
 * The library's controller, one a library component. Nothing is read from it yet: the session is
 * driven through TarazedSessionAndroidService and TarazedResourceManager.
 */
public final class TarazedController {
    public TarazedController() {
    }
}
