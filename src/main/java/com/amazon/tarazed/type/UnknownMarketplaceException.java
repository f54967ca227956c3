package com.amazon.tarazed.type;

/**
 * Thrown for a marketplace id that no Marketplace carries.
 */
public final class UnknownMarketplaceException extends RuntimeException {
    public UnknownMarketplaceException(String message) {
        super(message);
    }
}
