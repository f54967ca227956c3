/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: the media devices, listed from the system property webkit.mediaDevices
 * ("TYPE:ID:NAME,...", type 0 a microphone, 1 a camera; default one microphone named "default"),
 * and the default device chosen among them.
 */
package com.amazon.android.webkit;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AmazonMediaDeviceSettings {

    /** Answers a page's request to use the media devices. */
    public interface Callback {
        void invoke(boolean allow, boolean retain);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AmazonMediaDevice> devices = new ArrayList<>();
    private final List<AmazonMediaDevice> defaults = new ArrayList<>();
    private AmazonOnMediaDeviceUpdateListener listener;
    private boolean enumerated;

    public synchronized void startEnumerationOfMediaDevices() {
        devices.clear();
        for (String entry : System.getProperty("webkit.mediaDevices", "0:0:default").split(",")) {
            String[] parts = entry.trim().split(":", 3);
            if (parts.length == 3) {
                devices.add(new AmazonMediaDevice(Integer.parseInt(parts[0]), parts[1], parts[2]));
            }
        }
        enumerated = true;
        notifyListener();
    }

    public synchronized void setOnMediaDeviceUpdateListener(AmazonOnMediaDeviceUpdateListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        final AmazonOnMediaDeviceUpdateListener target = listener;
        final List<AmazonMediaDevice> list = new ArrayList<>(devices);
        if (enumerated && target != null && !list.isEmpty()) {
            handler.post(() -> target.onUpdateMediaDevices(list));
        }
    }

    /** Makes the device the default of its type; the callback gets whether it is a listed device. */
    public synchronized void setDefaultMediaDevice(AmazonMediaDevice device, AmazonValueCallback<Boolean> callback) {
        boolean known = devices.contains(device);
        if (known) {
            defaults.removeIf(d -> d.getDeviceType() == device.getDeviceType());
            defaults.add(device);
        }
        handler.post(() -> callback.onReceiveValue(known));
    }

    public synchronized List<AmazonMediaDevice> getDefaultMediaDevices() {
        return new ArrayList<>(defaults);
    }
}
