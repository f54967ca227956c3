package com.amazon.tarazed.dagger.components;

/**
 * Empty marker type; everything above casts it to DaggerGlobalComponent.
 */
public interface GlobalComponent {}
