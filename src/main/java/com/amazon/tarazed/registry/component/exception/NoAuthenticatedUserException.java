/*
 * Checked exception that takes only a message and has no cause constructor.
 */
package com.amazon.tarazed.registry.component.exception;

public final class NoAuthenticatedUserException extends Exception {
    public NoAuthenticatedUserException(String msg) {
        super(msg);
    }
}
