/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: the engine set-up, its cookies and media devices.
 */
package com.amazon.android.webkit;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

public class AmazonWebKitFactory {

    /** The surface a web view renders into. */
    public enum SurfaceType {
        SURFACEVIEW, TEXTUREVIEW
    }

    private final List<String> engineOptions = new ArrayList<>();
    private AmazonMediaDeviceSettings mediaDeviceSettings;
    private boolean webRtcEnabled;
    private boolean initialized;

    public synchronized void setWebRtcEnabled(boolean enabled) {
        webRtcEnabled = enabled;
    }

    public synchronized boolean isWebRtcEnabled() {
        return webRtcEnabled;
    }

    /** Starts the engine once, with the given engine options. */
    public synchronized void initialize(Context context, List<String> options) {
        if (!initialized) {
            initialized = true;
            engineOptions.addAll(options);
            mediaDeviceSettings = new AmazonMediaDeviceSettings();
        }
    }

    public synchronized List<String> getEngineOptions() {
        return new ArrayList<>(engineOptions);
    }

    public CookieManager getCookieManager() {
        return CookieManager.getInstance();
    }

    public synchronized AmazonMediaDeviceSettings getMediaDeviceSettings() {
        if (!initialized) {
            throw new IllegalStateException("the web kit factory is not initialized");
        }
        return mediaDeviceSettings;
    }

    /** Sets a new web view up; the engine must be initialized first. */
    public synchronized void initializeWebView(AmazonWebView view, int color, boolean privateBrowsing, Bundle options, SurfaceType surface) {
        if (!initialized) {
            throw new IllegalStateException("the web kit factory is not initialized");
        }
    }
}
