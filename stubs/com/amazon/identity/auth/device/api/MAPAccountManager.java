/*
 * Stand-in for the sign-in library's account manager (com.amazon.identity.auth.device.api).
 */
package com.amazon.identity.auth.device.api;

import android.content.Context;

public class MAPAccountManager {

    public MAPAccountManager(Context context) {
    }

    /** The account registered on the device, or null when there is none. */
    public String getAccount() {
        return RegisteredAccount.id();
    }
}
