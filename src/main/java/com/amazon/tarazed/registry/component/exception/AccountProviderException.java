/*
 * Checked exception built from a message alone, or from a message together with the cause it
 * wraps.
 */
package com.amazon.tarazed.registry.component.exception;

public final class AccountProviderException extends Exception {
    public AccountProviderException(String msg) {
        super(msg);
    }

    public AccountProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
