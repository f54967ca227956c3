// Stand-in for the device messaging push client (com.amazon.device.messaging.ADM), a vendor push service.
// startRegister() makes the device's registration token from the package and device serial and hands it,
// on the main looper, to the app's receiver as the REGISTRATION broadcast that ADMMessageReceiver handles.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ADM {
    private final Context context;

    public ADM(Context context) {
        this.context = context;
    }

    /** Push is available unless the device says otherwise (-Dadm.supported=false). */
    public boolean isSupported() {
        return !"false".equals(System.getProperty("adm.supported"));
    }

    public String getRegistrationId() {
        return "amzn1.adm-registration.v3." + UUID.nameUUIDFromBytes(
                (context.getPackageName() + "/" + Build.SERIAL).getBytes(StandardCharsets.UTF_8));
    }

    public void startRegister() {
        Intent intent = new Intent(ADMMessageReceiver.ACTION_REGISTRATION)
                .setPackage(context.getPackageName())
                .putExtra(ADMMessageReceiver.EXTRA_REGISTRATION_ID, getRegistrationId());
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
    }
}
