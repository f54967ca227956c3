/*
 * Registry component whose getAztecToken takes a flag and returns a string.
 */
package com.amazon.tarazed.registry.component;

public interface AztecTokenProvider extends TarazedComponent {
    String getAztecToken(boolean useSessionLogger);
}
