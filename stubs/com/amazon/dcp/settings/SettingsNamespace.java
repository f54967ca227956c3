/*
 * Stand-in for the device's settings service namespaces (com.amazon.dcp.settings.SettingsNamespace).
 */
package com.amazon.dcp.settings;

public enum SettingsNamespace {
    /** The settings given to this app. */
    AppLocal
}
