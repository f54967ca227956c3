/*
 * Stand-in for the device's settings service cache (com.amazon.dcp.settings.SettingsCache): the
 * app's settings are the entries of the properties file that the system property dcp.settings
 * names (default stubs/dcp-settings.properties, when it is there), overridden by system
 * properties "dcp.KEY" (e.g. ./start K -Ddcp.bindTimeout=8000000000).
 */
package com.amazon.dcp.settings;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class SettingsCache {

    private static final String PREFIX = "dcp.";
    private static final String DEFAULT_FILE = "stubs/dcp-settings.properties";
    private static final SettingsCache INSTANCE = new SettingsCache();
    private static Context context;

    private SettingsCache() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static SettingsCache getInstance() {
        return INSTANCE;
    }

    /** All settings of the namespace, read afresh. */
    public Map<String, String> getSettings(SettingsNamespace namespace) {
        Map<String, String> settings = new HashMap<>();
        String file = System.getProperty("dcp.settings");
        if (file == null && new File(DEFAULT_FILE).isFile()) {
            file = DEFAULT_FILE;
        }
        if (file != null) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read settings file " + file, e);
            }
            for (String key : properties.stringPropertyNames()) {
                settings.put(key, properties.getProperty(key));
            }
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(PREFIX) && !key.equals("dcp.settings")) {
                settings.put(key.substring(PREFIX.length()), System.getProperty(key));
            }
        }
        return settings;
    }

    public String getValue(String key, String defaultValue) {
        String value = getSettings(SettingsNamespace.AppLocal).get(key);
        return value != null ? value : defaultValue;
    }

    public long getLongValue(String key, long defaultValue) {
        String value = getValue(key, null);
        return value != null ? Long.parseLong(value.trim()) : defaultValue;
    }

    public int getIntValue(String key, int defaultValue) {
        String value = getValue(key, null);
        return value != null ? Integer.parseInt(value.trim()) : defaultValue;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        String value = getValue(key, null);
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }
}
