/*
 * Checked exception built from a message alone, or from a message together with a cause so that
 * the underlying failure stays in the stack trace.
 */
package com.amazon.tarazed.registry.component.exception;

public final class TarazedAuthenticationException extends Exception {
    public TarazedAuthenticationException(String msg) {
        super(msg);
    }

    public TarazedAuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
