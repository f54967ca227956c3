/*
 * Reads and writes on/off values in the Android secure and system settings tables, mapping true
 * and false to 1 and 0. It can also save a setting's current value into app-private preferences.
 * initialize() must be called first, since every other method uses the static resolver and context
 * it stores. The table is chosen by the string "SecureSetting" or "SystemSetting", compared
 * ignoring case, and any other string makes the call do nothing. The turn-on and turn-off methods
 * apply one value to three fixed settings, two secure and one system.
 */
package com.amazon.ods.kindleconnect.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * Utility class to change secure/system setting state.
 *
 */
public class LowMotionSettingsUtils {

    private static ContentResolver mContentResolver;
    private static Context mContext;

    private static final KCLogger kcLogger = new KCLogger("KCAPP.LowMotionSettingsUtils");

    /**
     * These are the stored numbers for true and false. Readers compare against ON, so a stored 1
     * reads as true and any other number reads as false.
     */
    private static int ON = 1;
    private static int OFF = 0;

    public static void initialize(ContentResolver contentResolver, Context context) {
        mContentResolver = contentResolver;
        mContext = context;
    }

    /**
     * Set the secure setting
     *
     * @param secureSetting Name of the secure setting
     * @param settingValue  Value of the setting
     */
    private static void setSecureSetting(String secureSetting, boolean settingValue) {
        Settings.Secure.putInt(mContentResolver, secureSetting, settingValue ? ON : OFF);
    }

    /**
     * Return the current value of the secure setting.
     *
     * @param secureSetting Name of the secure setting
     * @return the value of the setting
     */
    private static boolean getSecureSetting(String secureSetting) {
        // A setting that does not exist yet reads as ON, so an absent value is reported as
        // enabled; for example, a missing "peek_enabled" returns true.
        return Settings.Secure.getInt(mContentResolver, secureSetting, ON) == ON;
    }

    /**
     * Set the system setting
     *
     * @param systemSetting Name of the system setting
     * @param settingValue  Value of the setting
     */
    private static void setSystemSetting(String systemSetting, boolean settingValue) {
        Settings.System.putInt(mContentResolver, systemSetting, settingValue ? ON : OFF);
    }

    /**
     * Return the current value of the system setting.
     *
     * @param systemSetting Name of the system setting
     * @return the value of the setting
     */
    private static boolean getSystemSetting(String systemSetting) {
        return Settings.System.getInt(mContentResolver, systemSetting, ON) == ON;
    }

    /**
     * Retrieve the current secure or system setting value and store it.
     *
     * @param settingName name of the setting
     * @param secureOrSystem whether the setting is Secure/System
     */
    public static void retrieveAndStoreSetting(String settingName, String secureOrSystem) {
        final KindleConnectApplication mApplicationContext = (KindleConnectApplication) mContext;
        // Each table saves to its own preferences file: "SecurePrefs" for secure and "SystemPrefs"
        // for system. Entries are keyed by the setting name, so a new save overwrites any value
        // stored earlier under that name.
        if (secureOrSystem.equalsIgnoreCase("SecureSetting")) {
            boolean settingValue = getSecureSetting(settingName);
            addSecureSettingPref(settingName, settingValue);
        } else if (secureOrSystem.equalsIgnoreCase("SystemSetting")) {
            boolean settingValue = getSystemSetting(settingName);
            addSystemSettingPref(settingName, settingValue);
        }
    }

    /**
     * Sets the current secure or system setting value.
     *
     * @param settingName name of the setting
     * @param settingValue value of the setting
     * @param secureOrSystem whether the setting is Secure/System
     */
    public static void setSettingValue(String settingName, boolean settingValue,
                                       String secureOrSystem) {
        kcLogger.info("setSettingValue", "Setting a secure/system setting");
        if (secureOrSystem.equalsIgnoreCase("SecureSetting")) {
            setSecureSetting(settingName, settingValue);
        } else if (secureOrSystem.equalsIgnoreCase("SystemSetting")) {
            setSystemSetting(settingName, settingValue);
        }
    }

    /**
     * Turn OFF the low motion settings like peek, perceptive display
     * and browser automatic scroll
     */
    public static void turnOffLowMotionSettings() {
        kcLogger.info("turnOffLowMotionSettings", "Turn the Low Motion Settings OFF");
        // Writing secure settings needs the app to hold the permission to change them. A refused
        // write throws out of this method before the remaining settings are set.
        setSettingValue("peek_enabled", false, "SecureSetting");
        setSettingValue("perceptive_enabled", false, "SecureSetting");
        setSettingValue("browser_scroll_enabled", false, "SystemSetting");
    }

    /**
     * Turn ON the low motion settings like peek, perceptive display
     * and browser automatic scroll
     */
    public static void turnOnLowMotionSettings() {
        kcLogger.info("turnOnLowMotionSettings", "Turn the Low Motion Settings ON");
        setSettingValue("peek_enabled", true, "SecureSetting");
        setSettingValue("perceptive_enabled", true, "SecureSetting");
        setSettingValue("browser_scroll_enabled", true, "SystemSetting");
    }

    /**
     * Adds secure setting value to shared preferences
     */
    public static void addSecureSettingPref(String settingName, boolean settingState) {
        kcLogger.info("addSecureSettingPref", "Storing secure setting", "key ", settingName, "value ", settingState);
        // MODE_PRIVATE keeps the file private to the app, and commit() writes synchronously before
        // returning.
        SharedPreferences settings = mContext.getSharedPreferences("SecurePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(settingName, settingState);
        editor.commit();
    }

    /**
     * Adds system setting value to shared preferences
     */
    public static void addSystemSettingPref(String settingName, boolean settingState) {
        kcLogger.info("addSystemSettingPref", "Storing system setting", "key ", settingName, "value ", settingState);
        SharedPreferences settings = mContext.getSharedPreferences("SystemPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(settingName, settingState);
        editor.commit();
    }
}
