/*
 * Base class that keeps registered rotation handlers in a public list that subclasses can read.
 * Adding a handler that is already in the list throws the checked RotationListenerException, so
 * each handler is stored only once.
 */
package com.amazon.tarazed.rotation;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public abstract class RotationListener {

    public final ArrayList handlers;

    public RotationListener() {
        this.handlers = new ArrayList();
    }

    public final void addRotationHandler(DeviceRotationHandler deviceRotationHandler) {
        try {
            Intrinsics.checkNotNullParameter(deviceRotationHandler, "deviceRotationHandler");
            // contains matches by equals, so a handler that compares equal to one already in the
            // list is rejected and the list is left unchanged.
            if (this.handlers.contains(deviceRotationHandler)) {
                throw new RotationListenerException("Rotation handler has already been registered");
            }
            this.handlers.add(deviceRotationHandler);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows the checked exception without declaring it on the method.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
