package com.amazon.tarazed.registry.component;

/**
 * Marker for the components that the app hands to the library through TarazedComponentRegistry.
 */
public interface TarazedComponent {
}
