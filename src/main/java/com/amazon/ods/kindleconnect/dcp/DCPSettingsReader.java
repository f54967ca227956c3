/*
 * Reads string values from the shared DCP settings cache through one static method, substituting a
 * fallback when the caller gives no default and logging both the missing default and the value
 * found.
 */
package com.amazon.ods.kindleconnect.dcp;

import android.util.Log;

import com.amazon.dcp.settings.SettingsCache;

/**
 * A helper class to read DCP settings from the settings cache.
 */
public final class DCPSettingsReader
{

    private static final String LOG_TAG = "KCAPP." + DCPSettingsReader.class.getSimpleName();
    /**
     * One cache instance is obtained when the class loads and is shared by every getKey call.
     */
    private static SettingsCache settingCache = SettingsCache.getInstance();

    /**
     * Get value of a key from the DCP settings cache.
     * @param key key
     * @param defaultValue defaultValue
     * @return the value of the key.
     */
    public static String getKey(final String key, final String defaultValue)
    {

        // Fall back to a single space when no default value is given.
        String setDefaultValue = (defaultValue == null)? " " :defaultValue;

        if (defaultValue == null) {
            Log.d(LOG_TAG + "getKey", "No default value was specified , setting it to empty string");
        }
        // setDefaultValue is passed as the cache's default, so a null default reaches the cache as
        // the single space.
        String value = settingCache.getValue(key, setDefaultValue);
        Log.d(LOG_TAG + "getKey", "Found the following key from DCP Settings for key" + key + " value = " + value);

        return value;
    }

}
