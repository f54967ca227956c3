/*
 * The device-specific part of a support call: the dialogs the status screens show, whether a call
 * may start now, the live call's UI, the capabilities sent with a connect request, and device
 * actions such as turning the 3D display off while an agent is connected.
 */
package com.amazon.ods.kindleconnect.platform;

import android.app.Activity;
import android.app.AlertDialog;

import com.amazon.ods.kindleconnect.service.ServiceUI;

public interface PlatformInterface {

    /** A dialog in this device's style, owned by the activity. */
    AlertDialog createAlertDialog(Activity activity);

    /** Whether a new session may bind now. */
    boolean canInitiateBind();

    /** A call's UI has come up. */
    void onBindStart(ServiceUI serviceUI);

    /** Replaces the live call's UI; null when the call has ended. */
    void setServiceUI(ServiceUI serviceUI);

    /** Whether the call-ended screens are shown on this device. */
    boolean showCallEndedDialog();

    /** Reads what the device can do, before a connect request. */
    void initialize();

    /** The device's capabilities, comma separated, for the connect request. */
    String getCapabilities();

    /** Runs a device action (Constants.DISABLE3D, ENABLE3D). */
    void doAction(String action);

    /** Undoes what the call changed on the device. */
    void cleanUp();
}
