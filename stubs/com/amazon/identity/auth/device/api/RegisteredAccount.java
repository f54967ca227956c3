/*
 * Stand-in for the device's sign-in service (com.amazon.identity.auth.device.api): the one account
 * registered on this device and its attributes, read from system properties that a user sets
 * (e.g. ./start K -Dmap.account=amzn1.account.ME). An empty map.account means no account.
 */
package com.amazon.identity.auth.device.api;

import android.os.Build;

final class RegisteredAccount {

    private RegisteredAccount() {
    }

    /** The registered account's id, or null when the device is not registered. */
    static String id() {
        String id = System.getProperty("map.account", "amzn1.account.LOCALCUSTOMER");
        return id.isEmpty() ? null : id;
    }

    /** The profile that the account is registered under (the device's primary user is 0). */
    static int profile() {
        return Integer.parseInt(System.getProperty("map.profile", "0"));
    }

    /** The value of one customer attribute of the account, or null when it has none. */
    static String attribute(String account, String key) {
        if (account == null || !account.equals(id())) {
            return null;
        }
        switch (key) {
            case "PFM": return System.getProperty("map.marketplace", "ATVPDKIKX0DER");
            case "COR": return System.getProperty("map.countryOfResidence", "US");
            case "com.amazon.dcp.sso.token.devicedevicetype": return System.getProperty("map.deviceType", Build.MODEL);
            case "com.amazon.dcp.sso.token.device.deviceserialname": return System.getProperty("map.serial", Build.SERIAL);
            default: return System.getProperty("map.attribute." + key);
        }
    }
}
