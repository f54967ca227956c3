/*
 * Stand-in for the sign-in library's customer attribute store (com.amazon.identity.auth.device.api).
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class CustomerAttributeStore {

    /** The bundle key under which an attribute's value is given. */
    public static final String KEY_VALUE = "value_key";

    private static CustomerAttributeStore instance;

    private CustomerAttributeStore() {
    }

    public static synchronized CustomerAttributeStore getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerAttributeStore();
        }
        return instance;
    }

    /** The attribute as stored now, without a refresh: a bundle with its value, if it has one. */
    public Bundle peekAttribute(String account, String key) {
        Bundle bundle = new Bundle();
        String value = RegisteredAccount.attribute(account, key);
        if (value != null) {
            bundle.putString(KEY_VALUE, value);
        }
        return bundle;
    }

    public static String getValueOrAttributeDefault(Bundle bundle) {
        return bundle == null ? null : bundle.getString(KEY_VALUE);
    }
}
