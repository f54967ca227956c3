/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: a microphone (type 0) or camera (type 1) that pages may use.
 */
package com.amazon.android.webkit;

public class AmazonMediaDevice {
    private final int deviceType;
    private final String deviceID;
    private final String deviceName;

    public AmazonMediaDevice(int deviceType, String deviceID, String deviceName) {
        this.deviceType = deviceType;
        this.deviceID = deviceID;
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
