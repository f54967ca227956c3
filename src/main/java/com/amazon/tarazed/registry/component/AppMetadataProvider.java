/*
 * Registry component with no members; ManualSyncReceiver checks whether one is registered.
 */
package com.amazon.tarazed.registry.component;

public interface AppMetadataProvider extends TarazedComponent {
}
