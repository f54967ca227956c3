/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: the page and engine events a web view reports to its app.
 */
package com.amazon.android.webkit;

public class AmazonWebChromeClient {

    public void onMediaDevicePermissionsShowPrompt(String origin, AmazonMediaDeviceSettings.Callback callback) {
    }

    public void onWebViewTerminated(AmazonWebView view, int errorCode) {
    }

    public void onWebViewUnresponsive(AmazonWebView view) {
    }

    public void onWebViewResponsive(AmazonWebView view) {
    }

    public boolean onConsoleMessage(AmazonConsoleMessage message) {
        return false;
    }
}
