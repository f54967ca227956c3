/*
 * Checked exception that addRotationHandler throws when the handler is already registered.
 */
package com.amazon.tarazed.rotation;

public final class RotationListenerException extends Exception {
    public RotationListenerException(String msg) {
        super(msg);
    }
}
