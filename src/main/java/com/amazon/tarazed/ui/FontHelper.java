/*
 * Stateless singleton whose shared INSTANCE is referenced by the font lookup code.
 */
package com.amazon.tarazed.ui;

public final class FontHelper {
    public static final FontHelper INSTANCE = new FontHelper();

    private FontHelper() {
    }
}
