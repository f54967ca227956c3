/*
 * Stand-in for the sign-in library's result callback (com.amazon.identity.auth.device.api).
 */
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle error);
}
