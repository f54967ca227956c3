/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: told the media devices once they are enumerated.
 */
package com.amazon.android.webkit;

import java.util.List;

public interface AmazonOnMediaDeviceUpdateListener {
    void onUpdateMediaDevices(List<AmazonMediaDevice> devices);
}
