/*
 * The platform of a tablet: dialogs in the app's theme, one call at a time, capabilities from the
 * device's features, and a 3D display state that the call turns off and cleanUp restores.
 */
package com.amazon.ods.kindleconnect.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.service.ServiceUI;
import com.amazon.ods.kindleconnect.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class TabletPlatform implements PlatformInterface {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.TabletPlatform");

    private final Context context;
    private ServiceUI serviceUI;
    private String capabilities;
    private boolean display3dEnabled = true;

    public TabletPlatform(Context context) {
        this.context = context;
    }

    @Override
    public AlertDialog createAlertDialog(Activity activity) {
        return new AlertDialog.Builder(activity, R.style.KCS_Amazon_Theme).create();
    }

    /** Not while a call's UI is up, nor while a phone call holds the audio. */
    @Override
    public synchronized boolean canInitiateBind() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean phoneCall = audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_CALL;
        return serviceUI == null && !phoneCall;
    }

    @Override
    public synchronized void onBindStart(ServiceUI serviceUI) {
        this.serviceUI = serviceUI;
    }

    @Override
    public synchronized void setServiceUI(ServiceUI serviceUI) {
        this.serviceUI = serviceUI;
    }

    @Override
    public boolean showCallEndedDialog() {
        return true;
    }

    @Override
    public synchronized void initialize() {
        PackageManager pm = context.getPackageManager();
        List<String> list = new ArrayList<>();
        if (pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            list.add("audio");
        }
        list.add("screenShare");
        list.add("annotation");
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            list.add("camera");
        }
        capabilities = String.join(",", list);
    }

    @Override
    public synchronized String getCapabilities() {
        if (capabilities == null) {
            initialize();
        }
        return capabilities;
    }

    @Override
    public synchronized void doAction(String action) {
        if (Constants.DISABLE3D.equals(action)) {
            display3dEnabled = false;
        } else if (Constants.ENABLE3D.equals(action)) {
            display3dEnabled = true;
        } else {
            kcLogger.warn("doAction", "unknown action %s", action);
            return;
        }
        kcLogger.info("doAction", "%s: 3D display %s", action, display3dEnabled ? "on" : "off");
    }

    public synchronized boolean isDisplay3dEnabled() {
        return display3dEnabled;
    }

    @Override
    public synchronized void cleanUp() {
        serviceUI = null;
        capabilities = null;
        if (!display3dEnabled) {
            doAction(Constants.ENABLE3D);
        }
    }
}
