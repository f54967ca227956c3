/*
 * Brings up the Amazon WebKit factory once per process with WebRTC enabled, a fixed list of codec
 * and session flags, and cookies accepted, then starts media-device enumeration. Each device-list
 * update from the factory runs setDefaultDevicePermissions, which picks a default audio or video
 * device. For a camera it also asks extractWidthHeight to choose a preview size. The chosen width
 * and height live in static fields and are pushed into the application object, and later calls to
 * initWebKitFactory only push those stored values again. All state is static and shared by every
 * caller in the process.
 */
package com.amazon.ods.kindleconnect.service;

import android.content.Context;
import android.hardware.Camera;

import com.amazon.android.webkit.AmazonMediaDevice;
import com.amazon.android.webkit.AmazonMediaDeviceSettings;
import com.amazon.android.webkit.AmazonOnMediaDeviceUpdateListener;
import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebKitFactories;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class encapsulates logic related to initializing Web Kit Factory.
 */
public class WebkitSetup {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.WebkitSetup");
    /**
     * Set on the first call and never cleared, so the first branch of initWebKitFactory runs at
     * most once per process.
     */
    private static boolean mFactoryInitialized = false;
    /**
     * Stays 0 until extractWidthHeight has run, which resets both sizes to 16 before scanning the
     * camera's sizes.
     */
    private static int matchedWidth;
    private static int matchedHeight;
    private static AmazonMediaDeviceSettings mediaDeviceSettings;
    /**
     * Assigned in initWebKitFactory and read by the device callbacks and by extractWidthHeight, so
     * those depend on initWebKitFactory having run first.
     */
    private static KindleConnectApplication kcApp;

    /**
     * Initialize Webkit Factory if not already initialized.
     *
     * @param context object to obtain application context objects.
     */
    public static void initWebKitFactory(final Context context) {
        // The first call dereferences context without a check; only the repeat path tests it for
        // null.
        if (!mFactoryInitialized) {

            kcLogger.info("initWebKitFactory", "factory not initialized");

            // Set before the factory is initialized, so a second call arriving while this one is
            // still running takes the repeat path instead of initializing again.
            mFactoryInitialized = true;
            kcApp = (KindleConnectApplication) context.getApplicationContext();

            final ArrayList<String> action = new ArrayList<>();
            action.add("opus-samplingrate=8000");
            action.add("opus-ptime=20");
            action.add("opus-bitrate=20000");
            action.add("disable-audio-post-processing");
            action.add("enable-vp8-qos-tune");
            action.add("enable-vp8-hw-encode");
            action.add("enable-audio-only-video-only-session");
            action.add("set-minandmax-bitrate-as-target-value");

            AmazonWebKitFactories.getDefaultFactory().setWebRtcEnabled(true);
            // The flag list goes to initialize as its options; setWebRtcEnabled is called first so
            // it is in place before initialization.
            AmazonWebKitFactories.getDefaultFactory().initialize(context.getApplicationContext(), action);
            AmazonWebKitFactories.getDefaultFactory().getCookieManager().setAcceptCookie(true);
            // Kept in a static field so the device callback can set default devices on the same
            // settings object.
            mediaDeviceSettings = AmazonWebKitFactories.getDefaultFactory().getMediaDeviceSettings();
            mediaDeviceSettings.startEnumerationOfMediaDevices();

            // The listener keeps the caller's context and passes its application context on every
            // later update.
            mediaDeviceSettings.setOnMediaDeviceUpdateListener(new AmazonOnMediaDeviceUpdateListener() {
                @Override
                public void onUpdateMediaDevices(final List<AmazonMediaDevice> list) {
                    kcLogger.info("onUpdateMediaDevices", "list of devices %d", list.size());
                    final Context lClocalContext = context;
                    setDefaultDevicePermissions(list, lClocalContext.getApplicationContext());
                }
            });

        } else {
            kcLogger.info("initwebketfactory", "factory has been initialized");

            // Re-applies the size from the last extractWidthHeight call; if no camera update has
            // been handled yet, the application receives 0 for both.
            if (context != null) {
                kcLogger.info("initwebkitfactory", "set screen width/height directly");
                kcApp = (KindleConnectApplication) context.getApplicationContext();
                kcApp.setScreenCaptureWidth(matchedWidth);
                kcApp.setScreenCaptureHeight(matchedHeight);
            } else {
                kcLogger.error("initwebkitfactory", "video device is null");
            }
        }
        kcLogger.info("initWebKitFactory", "Webkit Factory Initialized");
    }

    /**
     * Only the type of the first device in the list decides what happens: type 1 is handled as a
     * camera, type 0 as audio, and any other type sets no default device.
     */
    private static void setDefaultDevicePermissions(
            final List<AmazonMediaDevice> mediaDevices, final Context context) {
        AmazonMediaDevice ad = null;
        AmazonMediaDevice vd = null;
        boolean ad_flag = false;
        boolean vd_flag = false;
        // An empty list sets no default device.
        if (mediaDevices.isEmpty()) {
            return;
        }
        final AmazonMediaDevice device = mediaDevices.get(0);

        // For type 1 the first device becomes the video default, and its ID is used as a Camera
        // index to work out the capture size.
        if (device.getDeviceType() == 1){
            vd = device;
            vd_flag = true;
            kcLogger.debug("setDefaultDevicePermissions", "Screen capture device ID - ", device.getDeviceID());
            final AmazonMediaDevice videoDevice = device;
            extractWidthHeight(videoDevice.getDeviceID(), context);
        }

        if(device.getDeviceType() == 0){
            // pick the audio device named "default"
            for (AmazonMediaDevice dev : mediaDevices) {
                kcLogger.info("setDefaultDevicePermissions", "Audio device name" + dev.getDeviceName());
                // The first device whose name equals "default" in any letter case wins; if none
                // matches, no audio default is set.
                if (dev.getDeviceName().equalsIgnoreCase("default")) {
                    ad = dev;
                    ad_flag = true;
                    kcLogger.info("setDefaultDevicePermissions", "Setting the default device name" + ad.getDeviceName());
                    break;
                }
            }
        }

        if (ad_flag) {
            final AmazonMediaDevice audioDevice = ad;
            mediaDeviceSettings.setDefaultMediaDevice(ad,
                    new AmazonValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            kcLogger.debug("setDefaultDevicePermissions",
                                    "Amazon Webview - result of set default audio deivce [%s]",
                                    value);
                            // The application flag is set only when the factory reports true, so a
                            // failed attempt leaves it unchanged.
                            if (audioDevice.getDeviceType() == 0 && value) {
                                kcApp.setDefaultMediaDeviceSelected(value);
                            }
                        }
                    });
        }

        if (vd_flag) {

            // The video result is only logged; nothing in the application depends on it.
            mediaDeviceSettings.setDefaultMediaDevice(vd,
                    new AmazonValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            kcLogger.debug("setDefaultDevicePermissions",
                                    "Amazon Webview - result of set default video deivce [%s]",
                                    value);
                        }
                    });
        }
    }

    /**
     * Picks the supported preview size closest to 16x16 whose width is a multiple of 32
     * and stores it as the screen capture size.
     */
    private static void extractWidthHeight(String deviceID, Context context) {
        kcLogger.info("extractWidthHeight", "passed deviceID - ", deviceID);

        // deviceID must parse as an integer camera index, otherwise parseInt throws
        // NumberFormatException before any camera is opened.
        Camera mCamera = Camera.open(Integer.parseInt(deviceID));
        Camera.Parameters mParameters = mCamera.getParameters();
        List<Camera.Size> listCameraSize = mParameters.getSupportedPreviewSizes();
        int width = 16;
        int height = 16;
        // Starts at Integer.MAX_VALUE so the first size whose width is divisible by 32 is always
        // taken.
        int footprint_previous = Integer.MAX_VALUE;
        matchedWidth = width;
        matchedHeight = height;
        Camera.Size matchedSize;

        Iterator<Camera.Size> itCameraSize = listCameraSize.iterator();
        while (itCameraSize.hasNext()) {
            matchedSize = itCameraSize.next();
            // Distance from the 16x16 target is the sum of the width and height differences, which
            // favours the smallest sizes. For example, 176x144 scores 288 but is skipped because
            // 176 % 32 is 16, while 320x240 scores 528 and is kept over 640x480, which scores
            // 1088.
            int footprint_current = Math.abs(matchedSize.width - width)
                    + Math.abs(matchedSize.height - height);
            kcLogger.debug("extractWidthHeight", "allocate: support resolution (" + matchedSize.width + ", " + matchedSize.height + "), diff=" + footprint_current);
            // Strict less-than keeps the earlier size when two sizes tie; if no width is a
            // multiple of 32, the result stays 16x16.
            if ((footprint_current < footprint_previous) && (matchedSize.width % 32 == 0)) {
                footprint_previous = footprint_current;
                matchedWidth = matchedSize.width;
                matchedHeight = matchedSize.height;
            }
        }
        // The camera is released once its size list has been read, before the application is
        // updated.
        mCamera.release();

        // set screen capture size
        kcApp.setScreenCaptureWidth(matchedWidth);
        kcApp.setScreenCaptureHeight(matchedHeight);
        kcLogger.debug("extractWidthHeight",
                "width final = " + matchedWidth + " and height final = " + matchedHeight);


        return;
    }

}
