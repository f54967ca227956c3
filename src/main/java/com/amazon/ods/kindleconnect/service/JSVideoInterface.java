/*
 * Bridges javascript in the video web view to the native service: each @JavascriptInterface method
 * is called from the page, not on the main thread. Event methods log the call, then post a
 * Runnable to mainLooperHandler, and that Runnable changes ServiceUI or the application state.
 * Most of these Runnables first check that the application object exists and the service has
 * started. Query methods such as screen size, rotation, location, visibility and ids run directly
 * on the calling thread and return their value to javascript. Session-data requests go out through
 * KCSAPI; the two inner callback classes return results by posting to the same handler and calling
 * named KindleConnect.Video functions through evaluateJavascript.
 */
package com.amazon.ods.kindleconnect.service;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.JSInterfaceMetrics;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.tcomm.CallBack;
import com.amazon.ods.kindleconnect.tcomm.KCSAPI;
import com.amazon.ods.kindleconnect.tcomm.data.RefreshSessionResponseData;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains methods that are called by device level javascript when there is related
 * video action happen.
 */
public class JSVideoInterface
{
    /**
     * One logger is shared by all instances; its tag is given once here, and each call names its
     * own method.
     */
    private static final KCLogger kcLogger = new KCLogger("KCAPP.JSVideoInterface");

    /**
     * Every handler gets the application object, system services and contexts from this service,
     * and onCleanup stops it.
     */
    private KindleConnectService service;
    /**
     * All view changes go through this object, and only from Runnables posted to mainLooperHandler
     * or from the synchronous visibility queries.
     */
    private ServiceUI            serviceUI;
    private MetricsHelper        metricsHelper;

    /**
     * Every event Runnable and both inner callbacks post here, so ServiceUI and web-view work runs
     * on this handler's thread, not the javascript calling thread.
     */
    private Handler mainLooperHandler;
    /**
     * Set by the first videoInit event and never cleared. Later videoInit events in this instance
     * start no new VIDEO_INIT timer, and videoInitDone stops that timer only after it was started.
     */
    private boolean videoInitMetricStarted  = false;
    /**
     * Set by the first videoStart event and never cleared. A repeated videoStart does not restart
     * VIDEO_START, and a videoDone is acted on only after a videoStart has been seen.
     */
    private boolean videoStartMetricStarted = false;


    /**
     * Stores the three collaborators and takes the shared helper from
     * MetricsHelper.getHelperInstance(). No view or javascript work happens here.
     */
    public JSVideoInterface(
            KindleConnectService service,
            ServiceUI            serviceUI,
            Handler              mainLooperHandler)
    {
        this.service = service;
        this.serviceUI = serviceUI;
        this.mainLooperHandler = mainLooperHandler;
        this.metricsHelper = MetricsHelper.getHelperInstance();
    }

    /**
     * Runs on the calling thread without posting and returns the application's call-done flag to
     * javascript.
     */
    @JavascriptInterface
    public boolean isVideoDone()
    {
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
        boolean isDone = kcApp.isCallDone();
        kcLogger.info("JSVideoInterface.isVideoDone", "isDone: " + isDone);
        return isDone;
    }

    /**
     * Only logs an error. No state, view or metric changes.
     */
    @JavascriptInterface
    public void onNoTurnServersAvailable()
    {
        kcLogger.error("JSVideoInterface.onNoTurnServersAvailable", "no turn servers available from KCS");
    }

    @JavascriptInterface
    public void onCsaVideoStreamAdded()
    {
        kcLogger.info("JSVideoInterface.onCsaVideoStreamAdded", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * When the application says CSA video is disabled, shows the disabled image; otherwise shows
     * the agent video view. In both cases the name view is shown next. A missing application or a
     * service that has not started drops the event.
     */
    @JavascriptInterface
    public void onCsaVideoStarted()
    {
        kcLogger.info("JSVideoInterface.onCsaVideoStarted", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                // Checked when the Runnable runs on the handler thread, not when javascript
                // called, so an event queued before the service stopped is dropped at run time.
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onCsaVideoStarted.run", "OnCsaVideoStarted Called.");
                    if (kcApp.isCsaVideoDisabled()) {
                        // show the disabled csa video image
                        serviceUI.disableCsaVideo();
                    } else {
                        serviceUI.showCSAVideoView();
                    }
                    kcLogger.info("onCsaVideoStarted", "show CSA name now");
                    serviceUI.showCSANameView();
                }
            }
        });
    }
    /**
     * Passes the color string from javascript unchanged to ServiceUI. Unlike most view handlers
     * here, it does not check the application or the service-started flag first.
     */
    @JavascriptInterface
    public void call_quality(String color)
    {
        kcLogger.info("JSVideioInterface.call_quality", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                serviceUI.call_quality(color);

                kcLogger.info("JSVideioInterface.call_quality.run",
                        "calling serviceUI which picks the corresponding png image for the call quality");
            }
        });
    }

    /**
     * Only a stop with isCallTransferred true reaches ServiceUI. A plain stop is logged and
     * otherwise ignored.
     */
    @JavascriptInterface
    public void onCsaVideoStopped(final boolean isCallTransferred)
    {
        kcLogger.info("JSVideioInterface.onCsaVideoStopped", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onCsaVideoStopped.run", "onCsaVideoStopped Called");
                    if(isCallTransferred){
                        serviceUI.onCsaVideoStopped();

                    }
                }
            }
        });
    }

    /**
     * Records the pause on the application and increments CSA_VIDEO_PAUSED even when the service
     * has not started. Only the switch to the still image needs a started service.
     */
    @JavascriptInterface
    public void onCsaVideoPaused()
    {
        kcLogger.info("JSVideioInterface.onCsaVideoPaused", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null) {
                    kcApp.pausedAgentVideo();
                    metricsHelper.incrementMetric("CSA_VIDEO_PAUSED");

                    if (kcApp.isServiceStarted()) {

                        kcLogger.info("onCsaVideoPaused.run", "OnCsaVideoPaused Called");

                        // hold
                        serviceUI.showCSAImageView();
                    }
                }
            }
        });
    }

    /**
     * Follows the same steps as onCsaVideoStarted, but first records the resume on the application
     * and tells ServiceUI about it before the name view. Unlike the pause path, nothing is
     * recorded when the service has not started.
     */
    @JavascriptInterface
    public void onCsaVideoResumed()
    {
        kcLogger.info("JSVideoInterface.onCsaVideoResumed", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {

                    kcApp.resumedAgentVideo();

                    kcLogger.info("onCsaVideoResumed.run", "OnCsaVideoResumed Called");

                    if (kcApp.isCsaVideoDisabled()) {
                        // show the disabled csa video image
                        serviceUI.disableCsaVideo();
                    } else {
                        // resume
                        serviceUI.showCSAVideoView();
                    }
                    serviceUI.onCsaVideoResumed();


                    kcLogger.info("onCsaVideoResumed", "show CSA name now");

                    serviceUI.showCSANameView();
                }
            }
        });
    }

    @JavascriptInterface
    public void onVideoRestarted()
    {
        kcLogger.info("JSVideoInterface.onVideoRestarted", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * Runs two steps in a fixed order. The video web view is destroyed first, and any exception
     * from that is logged and swallowed. Then the service stop always runs, even if the destroy
     * failed.
     */
    @JavascriptInterface
    public void onCleanup()
    {
        kcLogger.info("JSVideoInterface.onCleanup", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("onCleanup.run", "Called");
                // Destroy the video WebView to release the resources used by it.
                try {
                    serviceUI.destroyVideoWebView();
                } catch (Exception e) {
                    kcLogger.error("onCleanup.run", "destroy video webview error", e);
                }

                // Finally stop the service
                service.stopService();
            }
        });
    }
    /**
     * Called by frontend javascript when there's an upstream video stream.
     */
    @JavascriptInterface
    public void
    onUpstreamVideoStart()
    {
        kcLogger.info("JSVideoInterface.onUpstreamVideoStart", "called");

        // This and the three upstream handlers below only forward to the ServiceUI method of the
        // same name, and only when the application exists and the service has started.
        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoStart.run", "Called");
                    serviceUI.onUpstreamVideoStart();
                }
            }
        });
    }

    /**
     * Same guard as onUpstreamVideoStart; the event is forwarded only to
     * ServiceUI.onUpstreamVideoStop.
     */
    @JavascriptInterface
    public void
    onUpstreamVideoStop()
    {
        kcLogger.info("JSVideoInterface.onUpstreamVideoStop", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoStop.run", "Called");
                    serviceUI.onUpstreamVideoStop();
                }
            }
        });
    }

    /**
     * Forwards the pause to ServiceUI only when the service has started; it does not touch the
     * application's state.
     */
    @JavascriptInterface
    public void onUpstreamVideoPaused()
    {
        kcLogger.info("JSVideoInterface.onUpstreamVideoPaused", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoPaused.run", "Called");
                    serviceUI.onUpstreamVideoPaused();
                }
            }
        });
    }

    @JavascriptInterface
    public void onUpstreamVideoResumed()
    {
        kcLogger.info("JSVideoInterface.onUpstreamVideoResumed", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoResumed.run", "OnUpstreamVideoResumed Called");
                    // This bridge passes true here and no other value.
                    serviceUI.onUpstreamVideoResumed(true);
                }
            }
        });
    }

    /**
     * Javascript will call onStartWebrtc() once it sets up the webrtc stream.
     */
    @JavascriptInterface
    public void onStartWebrtc()
    {
        // Records 0 for VIDEO_SWITCHED_TO_IMAGE_PERCENT. showCsaImage saves 100 under the same
        // key, so these two calls set the two extremes of one metric.
        kcLogger.info("JSVideoInterface.onStartWebrtc", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("onStartWebrtc.run", "Called");
                metricsHelper.saveForPushToServer("VIDEO_SWITCHED_TO_IMAGE_PERCENT", 0);
            }
        });
    }

    /**
     * Ignored once the session status is CONNECTED, so a late incoming-call event cannot move the
     * state back to joining. The application is told an agent is joining even when the service has
     * not started; only the view updates need a started service.
     */
    @JavascriptInterface
    public void onIncomingCall()
    {
        kcLogger.info("JSVideoInterface.onIncomingCall", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.getSessionStatus() != SessionStatus.CONNECTED) {
                    kcApp.agentJoiningCall();
                    if (kcApp.isServiceStarted()) {
                        kcLogger.info("onIncomingCall.run", "Called");
                        serviceUI.setVideoCallEstablished(true);
                        serviceUI.agentJoining();
                    }
                }
            }
        });
    }

    /**
     * Also skipped while CONNECTED. A repeated event in that state neither calls agentPickedupCall
     * again nor restarts the CALL_LENGTH timer.
     */
    @JavascriptInterface
    public void onCallConnected()
    {
        kcLogger.info("JSVideoInterface.onCallConnected", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("onCallConnected.run", "Called");
                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
                if(kcApp.getSessionStatus() != SessionStatus.CONNECTED) {
                    kcApp.agentPickedupCall();

                    if (kcApp != null && kcApp.isServiceStarted()) {
                        serviceUI.setVideoCallEstablished(true);
                        // The delay constant is passed unchanged; ServiceUI decides how to use it.
                        serviceUI.agentJoined(Constants.IMAGE_SETTING_DELAY);

                        // Start timing the call length
                        metricsHelper.startTimerForPushToServer("CALL_LENGTH");
                    }
                }
            }
        });
    }

    /**
     * Passes true to ServiceUI.onHoldAll; onHoldAllForIncomingCall calls the same method with
     * false.
     */
    @JavascriptInterface
    public void onHoldAll()
    {
        kcLogger.info("JSVideoInterface.onHoldAll", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onHoldAll.run", "onHoldAll");
                    serviceUI.onHoldAll(true);
                }
            }
        });
    }

    /**
     * Passes true to ServiceUI.onResumeAll, and only when the service has started.
     */
    @JavascriptInterface
    public void onResumeAll()
    {
        kcLogger.info("JSVideoInterface.onResumeAll", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onResumeAll.run", "onResumeAll");
                    serviceUI.onResumeAll(true);
                }
            }
        });
    }

    /**
     * Javascript reaches one of the two overloads by how many arguments it passes. This
     * four-argument form passes the toKCS flag on to JSInterfaceMetrics.
     */
    @JavascriptInterface
    public void reportPacketData(final String key, final String val, final boolean rolling, final boolean toKCS)
    {
        kcLogger.info("JSVideoInterface.reportPacketData", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                // Forward packet stats to JSInterfaceMetrics to process further.
                JSInterfaceMetrics.reportPacketData(key, val, rolling, toKCS);
            }
        });
    }

    /**
     * Three-argument form with no toKCS flag. Both overloads post to the handler before
     * forwarding, so JSInterfaceMetrics is always called on that thread.
     */
    @JavascriptInterface
    public void reportPacketData(final String key, final String val, final boolean rolling)
    {
        kcLogger.info("JSVideoInterface.reportPacketData", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                // Forward packet stats to JSInterfaceMetrics to process further.
                JSInterfaceMetrics.reportPacketData(key, val, rolling);
            }
        });
    }

    /**
     * Logs the full message at debug level, then hands it with the application context to KCSAPI.
     * It does not check whether the service has started.
     */
    @JavascriptInterface
    public void sendToBrowser(final String message)
    {
        kcLogger.info("JSVideoInterface.sendToBrowser", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.debug("sendToBrowser", message);
                KCSAPI.sendMediaMessageToBrowser(service.getApplicationContext(), message);
            }
        });
    }

    /**
     * Gets the screen width.
     *
     * @return screen width in pixels
     */
    @JavascriptInterface
    public int getScreenWidth()
    {
        // Uses getRealSize, which reports the whole display, including system bar areas, in its
        // current rotation. For example, a display of 1200 by 1920 in portrait gives 1200 here and
        // 1920 after turning to landscape. Returns 0 when no window manager is available.
        int screenWidth = 0;
        Point realSize = new Point();
        WindowManager windowManager =
                (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(realSize);
            screenWidth = realSize.x;
        }
        kcLogger.info("JSVideoInterface.getScreenWidth", "screen width: " + screenWidth);
        return screenWidth;
    }

    /**
     * Gets the screen height.
     *
     * @return screen height in pixels
     */
    @JavascriptInterface
    public int getScreenHeight()
    {
        // Same steps as getScreenWidth but returns the y size, so width and height swap when the
        // device rotates. Returns 0 without a window manager.
        int screenHeight = 0;
        Point realSize = new Point();
        WindowManager windowManager =
                (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(realSize);
            screenHeight = realSize.y;
        }
        kcLogger.info("JSVideoInterface.getScreenHeight", "screen height: " + screenHeight);
        return screenHeight;
    }

    @JavascriptInterface
    public int getDeviceRotation()
    {
        // Turns the Surface rotation constant into degrees; for example, ROTATION_270 becomes 270.
        // Returns 0 both for ROTATION_0 and when there is no window manager. Any other value falls
        // through the switch and leaves 0.
        int deviceRotation = 0;
        WindowManager windowManager =
                (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    deviceRotation = 0;
                    break;
                case Surface.ROTATION_90:
                    deviceRotation = 90;
                    break;
                case Surface.ROTATION_180:
                    deviceRotation = 180;
                    break;
                case Surface.ROTATION_270:
                    deviceRotation = 270;
                    break;
            }
        }
        kcLogger.info("JSVideoInterface.getDeviceRotation", "rotation: " + deviceRotation);
        return deviceRotation;
    }

    /**
     * Answered on the calling thread. Returns false without asking ServiceUI whenever the
     * application is missing or the service has not started.
     */
    @JavascriptInterface
    public boolean isVideoVisible()
    {
        boolean isVisible = false;
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
        if (kcApp != null && kcApp.isServiceStarted()) {
            isVisible = serviceUI.isVideoViewVisible();
        }
        kcLogger.info("JSVideoInterface.isVideoVisible", "isVisible: " + isVisible);
        return isVisible;
    }

    /**
     * Same guard and default as isVideoVisible, but asks whether the still CSA image is showing.
     */
    @JavascriptInterface
    public boolean isCsaImageVisible()
    {
        boolean isVisible = false;
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
        if (kcApp != null && kcApp.isServiceStarted()) {
            isVisible = serviceUI.isCsaImageViewVisible();
        }
        kcLogger.info("JSVideoInterface.isCsaImageVisible", "isVisible: " + isVisible);
        return isVisible;
    }

    /**
     * Gets the newest last known location from the gps and network providers.
     * If no location is found, an empty string is returned.
     *
     * @return a string composed of time, latitude, longitude, speed, bearing, altitude,
     *     accuracy and source. Fields are separated by comma. The speed, bearing,
     *     altitude and accuracy are -1 if they are not available. source is a single
     *     character: n means from network or g from gps.
     */
    @JavascriptInterface
    public String getLastKnownLocation()
    {
        // The empty string means nothing is known. It stays when the location manager is missing
        // or neither provider has a fix.
        String retLatLong = "";

        LocationManager lm =
                (LocationManager)service.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            Location gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location netLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // take the newest one.
            String lastKnown = "n"; // n means from network.
            // Network is the default. Traces: gps null gives network, which may also be null;
            // network null gives gps; gps time 100 and network time 200 gives network; equal times
            // of 200 give gps, because only a strictly older gps fix loses.
            Location retLoc = netLoc;
            if (gpsLoc == null) {
                // do nothing. Already set to net.
            } else if (netLoc == null) {
                // use gps
                retLoc = gpsLoc;
                lastKnown = "g"; //g means from gps.
            } else if (gpsLoc.getTime() < netLoc.getTime()) {
                // use the newest one, which is netLoc, do nothing.
            } else {
                // gpsLoc is newest.
                retLoc = gpsLoc;
                lastKnown = "g";
            }

            // Null only when both providers returned null, and then the empty string is returned.
            if (retLoc != null) {
                StringBuffer sb = new StringBuffer();
                // Fields are added in a fixed order, and each optional one is its value or -1.
                // Example with gps, no speed or bearing, altitude 30.0 and accuracy 5.0:
                // 1000,10.5,20.25,-1,-1,30.0,5.0,g.
                sb.append(retLoc.getTime() + ",");
                sb.append(retLoc.getLatitude() + "," + retLoc.getLongitude());
                if (retLoc.hasSpeed()) {
                    sb.append("," + retLoc.getSpeed());
                } else  {
                    sb.append(",-1");
                }

                if (retLoc.hasBearing()) {
                    sb.append("," + retLoc.getBearing());
                } else {
                    sb.append(",-1");
                }

                if (retLoc.hasAltitude()) {
                    sb.append("," + retLoc.getAltitude());
                } else {
                    sb.append(",-1");
                }

                if (retLoc.hasAccuracy()) {
                    sb.append("," + retLoc.getAccuracy());
                } else {
                    sb.append(",-1");
                }

                sb.append("," + lastKnown);
                retLatLong = sb.toString();
            }
        }
        kcLogger.info("JSVideoInterface.getLastKnownLocation", "done");
        return retLatLong;
    }

    /**
     * Every event first goes to processVideoState; the chain below only drives timers, and
     * matching ignores case. Sequence: videoInit starts VIDEO_INIT; videoInitDone pushes
     * LOAD_VIDEO_URL, cancels the ServiceUI video timer and stops VIDEO_INIT; videoStart starts
     * VIDEO_START; videoDone stops it and pushes TOTAL_CONNECTION_TIME.
     */
    @JavascriptInterface
    public void onVideoEvent(final String eventType)
    {
        kcLogger.debug("onVideoEvent", "onVideoEvent called with eventType" + eventType);

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null) {
                    kcApp.processVideoState(eventType);

                    // Start Timing for videoInit, begin of video
                    if (eventType.equalsIgnoreCase("videoInit") && !videoInitMetricStarted) {
                        videoInitMetricStarted = true;
                        metricsHelper.startTiming("VIDEO_INIT");
                    } else if (eventType.equalsIgnoreCase("videoInitDone")) {
                        // Stopped and pushed on every videoInitDone, whatever the flags say. This
                        // class never starts the LOAD_VIDEO_URL timer.
                        metricsHelper.stopTimerAndPushToServer("LOAD_VIDEO_URL");

                        // The video timer is cancelled only when the service has started and
                        // ServiceUI is set; the metric steps around it run either way.
                        if (kcApp.isServiceStarted() && serviceUI != null) {
                            serviceUI.cancelVideoTimer();
                        }

                        if (videoInitMetricStarted) {
                            metricsHelper.stopTiming("VIDEO_INIT");
                        }
                    }
                    else if (eventType.equalsIgnoreCase("videoStart") && !videoStartMetricStarted) {
                        videoStartMetricStarted = true;
                        metricsHelper.startTiming("VIDEO_START");
                    } else if (eventType.equalsIgnoreCase("videoDone") && videoStartMetricStarted) {
                        metricsHelper.stopTiming("VIDEO_START");
                        metricsHelper.stopTimerAndPushToServer("TOTAL_CONNECTION_TIME");
                    }
                }
            }
        });
    }

    /**
     * Javascript calls this method to send session data to KCS.
     * @param id
     * @param jsonStr
     */
    @JavascriptInterface
    public void submitSessionData(final String id, final String jsonStr)
    {
        kcLogger.info("JSVideoInterface.submitSessionData", "called");
        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();

                if (kcApp != null) {
                    // Created before parsing so the catch below can report failure for the same id
                    // to the page.
                    SubmitSessionDataCallback submitSessionDataCallback = new SubmitSessionDataCallback(id);
                    try {
                        // The TypeToken gives Gson the generic HashMap<String,String> type, which a
                        // plain class literal cannot express. Any exception from parsing, reading
                        // the id or the KCSAPI call lands in the catch.
                        Type typeOfHashMap = new TypeToken<HashMap<String, String>>() {}.getType();
                        Gson gson = new Gson();
                        HashMap<String, String> map = gson.fromJson(jsonStr,typeOfHashMap);
                        String kcsId = kcApp.getKcsId();
                        kcLogger.info("submitSessionData", "submitSessionData");
                        KCSAPI.submitSessionData(kcApp, map, kcsId, submitSessionDataCallback, null);
                    } catch (Throwable ex) {
                        kcLogger.error("submitSessionData", "submitSessionData", ex);
                        submitSessionDataCallback.fail();
                    }
                }
            }
        });
    }

    /**
     * Reads the id from the application on every call, on the calling thread; this bridge stores
     * no copy.
     */
    @JavascriptInterface
    public String getUpdatedKcsId()
    {
        String kcsId;
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
        kcsId = kcApp.getKcsId();
        return kcsId;
    }

    /**
     * The message is forwarded unchanged to ServiceUI, and only when the service has started;
     * otherwise it is dropped.
     */
    @JavascriptInterface
    public void videoMsgToAudio(final String msg)
    {
        kcLogger.info("JSVideoInterface.videoMsgToAudio", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("videoMsgToAudio.run", "calling serviceUI to send message to audio session");
                    serviceUI.videoMsgToAudio(msg);
                }
            }
        });
    }

    /**
     * Saves 100 for VIDEO_SWITCHED_TO_IMAGE_PERCENT before switching to the still image;
     * onStartWebrtc saves 0 under the same key.
     */
    @JavascriptInterface
    public void showCsaImage()
    {
        kcLogger.info("JSVideoInterface.showCsaImage", "called");
        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("showImage.run", "showImage Called");
                    metricsHelper.saveForPushToServer("VIDEO_SWITCHED_TO_IMAGE_PERCENT", 100);
                    serviceUI.showCSAImageView();
                }
            }
        });
    }

    /**
     * Tells KCS to refresh turn servers and session data.
     * @param kcsId The call id
     */
    @JavascriptInterface
    public void refreshSessionData(final String kcsId)
    {
        kcLogger.info("JSVideoInterface.refreshSessionData", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                // The result arrives in a new RefreshSessionDataCallback, and the same handler is
                // passed along with the request.
                KCSAPI.refreshSessionData(service.getApplicationContext(), kcsId,
                        new RefreshSessionDataCallback(), mainLooperHandler);
            }
        });
    }

    /**
     * This method is used if screen capture is needed.
     *
     * @return width of the image that needs to be transferred.
     */
    @JavascriptInterface
    public int getScreenCaptureWidth()
    {
        // The value comes from the application, not from the display. Returns 0 when the service
        // has not started.
        int screenCaptureWidth = 0;
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
        if (kcApp != null && kcApp.isServiceStarted()) {
            kcLogger.info("getScreenCaptureWidth.run ", "ScreenCaptureWidth", String.valueOf(kcApp.getScreenCaptureWidth()));
            screenCaptureWidth = kcApp.getScreenCaptureWidth();
        }
        kcLogger.info("JSVideoInterface.getScreenCaptureWidth", "screen capture width: " + screenCaptureWidth);
        return screenCaptureWidth;
    }

    /**
     * This method is used if screen capture is needed.
     *
     * @return Height of the image that needs to be transferred.
     */
    @JavascriptInterface
    public int getScreenCaptureHeight()
    {
        // Same guard as getScreenCaptureWidth, reading the application's capture height.
        int screenCaptureHeight = 0;
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
        if (kcApp != null && kcApp.isServiceStarted()) {
            kcLogger.info("getScreenCaptureHeight.run","ScreenCaptureHeight", String.valueOf(kcApp.getScreenCaptureHeight()));
            screenCaptureHeight = kcApp.getScreenCaptureHeight();
        }
        kcLogger.info("JSVideoInterface.getScreenCaptureHeight", "screen capture height: " + screenCaptureHeight);
        return screenCaptureHeight;
    }


    /**
     * This method displays an overlay in case the csa volume is too low.
     */
    @JavascriptInterface
    public void onShowLowVolumeOverlay(final int timeout)
    {
        // The timeout from javascript is passed unchanged to ServiceUI, and only when the service
        // has started.
        kcLogger.info("JSVideoInterface.onShowLowVolumeOverlay", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted()) {
                    kcLogger.info("onShowLowVolumeOverlay.run", "Called");
                    serviceUI.onShowLowVolumeOverlay(timeout);
                }
            }
        });
    }


    /**
     * This method gets called back from javascript after it tries to get access to the microphone
     *
     * @param value whether the microphone access succeeded
     */
    @JavascriptInterface
    public void callbackForGetUserMedia(final boolean value)
    {
        // Both outcomes send the same CLOSE_CS_APP broadcast and differ only in the message text.
        // The broadcast goes out whatever the service state.
        kcLogger.info("JSVideoInterface.callbackForGetUserMedia", "called");

        mainLooperHandler.post(new Runnable() {
            public void run() {
                if (value) {
                    Util.broadcastToCSApp(service, "CLOSE_CS_APP",
                            "microphone access succeeded");
                } else {
                    Util.broadcastToCSApp(service, "CLOSE_CS_APP",
                            "microphone access failed");
                }
            }
        });
    }

    /**
     * This method gets the software version
     */
    @JavascriptInterface
    public String getSoftwareVersion()
    {
        // Build.VERSION.INCREMENTAL is the platform's internal build string. It is returned on the
        // calling thread with no service check.
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * javascript will call this method when the incoming call is received.
     */
    @JavascriptInterface
    public void onHoldAllForIncomingCall()
    {
        // Same guard as onHoldAll, but passes false to ServiceUI.onHoldAll.
        kcLogger.info("JSVideoInterface.onHoldAllForIncomingCall", "called");

        mainLooperHandler.post(new Runnable()
        {
            public void run()
            {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted())
                {
                    kcLogger.info("onHoldAllForIncomingCall.run", "onHoldAllForIncomingCall");
                    serviceUI.onHoldAll(false);
                }
            }
        });
    }
    /**
     * This method removes the on hold image
     */
    @JavascriptInterface
    public void removeCsaHoldImage()
    {
        // Forwards to ServiceUI only when the application exists and the service has started.
        kcLogger.info("JSVideoInterface.removeCsaHoldImage", "called");

        mainLooperHandler.post(new Runnable()
        {
            public void run()
            {
                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
                if (kcApp != null && kcApp.isServiceStarted())
                {
                    kcLogger.info("removeCsaHoldImage", "removeCsaHoldImage");
                    serviceUI.removeCsaHoldImage();
                }
            }
        });
    }

    // Escapes a value for use inside a single-quoted javascript string literal.
    private static String escapeForJs(String value)
    {
        // String.valueOf turns null into the text null, so a missing value reaches javascript as
        // 'null' instead of throwing. Backslashes are replaced first; replacing them later would
        // double the backslashes added for quotes and line breaks. Example: a'b becomes a\'b.
        // U+2028 and U+2029 are escaped because older javascript engines treat them as line ends
        // inside a string literal.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Handles the KCSAPI.refreshSessionData result. On success it hands the TURN username,
     * password and endpoints to the page's KindleConnect.Video.onSessionData; on fail it calls
     * onSessionDataError.
     */
    private class RefreshSessionDataCallback implements CallBack<RefreshSessionResponseData>
    {
        @Override
        public void pass(final Context activity,
                         RefreshSessionResponseData response,
                         Handler handler) {
            // A null response or a null session map is only logged, so the page gets neither
            // onSessionData nor onSessionDataError.
            if (response == null) {
                kcLogger.error("refreshSessionData", "response is null");
            } else {
                if (response.getSessionData() == null) {
                    kcLogger.error("refreshSessionData", "sessiondata is null");
                } else {
                    Map <String,String> sessionData = response.getSessionData();
                    // A missing key gives null, which escapeForJs turns into the text null before
                    // it reaches the page.
                    final String username = sessionData.get("turnUsername");
                    final String password = sessionData.get("turnPassword");
                    final String endPoints = sessionData.get("turnEndpoints");
                    // The password is left out of the debug log; only the username and endpoints
                    // are written.
                    kcLogger.debug("refreshSessionData", "get session data: %s, %s", username, endPoints);

                    // Posted so the web view is touched only from mainLooperHandler's thread,
                    // whatever thread pass was called on.
                    mainLooperHandler.post(new Runnable() {
                        public void run() {
                            AmazonWebView videoWebview = serviceUI.getVideoWebView();
                            // When ServiceUI has no video web view, the session data is dropped
                            // and no one is told.
                            if (videoWebview != null) {
                                videoWebview.evaluateJavascript(
                                        "KindleConnect.Video.onSessionData('" + escapeForJs(username) +
                                                "', '" + escapeForJs(password) + "', '" + escapeForJs(endPoints) + "')",
                                        new AmazonValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                kcLogger.info("pass.run", "KindleConnect.Video.onSessionData() return: " + value);
                                            }
                                        });
                                kcLogger.info("refreshSessionData", "passed session data to javascript");
                            }
                        }
                    });
                }
            }
        }

        /**
         * Fail only tells the page through onSessionDataError, which takes no arguments, and does
         * so only if the video web view exists.
         */
        @Override
        public void fail()
        {
            kcLogger.info("refreshSessionData", "refreshSessionData error");
            mainLooperHandler.post(new Runnable() {
                public void run() {
                    AmazonWebView videoWebview = serviceUI.getVideoWebView();
                    if (videoWebview != null) {
                        videoWebview.evaluateJavascript("KindleConnect.Video.onSessionDataError()",
                                new AmazonValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        kcLogger.info("fail.run", "KindleConnect.Video.onSessionDataError() return: " + value);
                                    }
                        });
                    }
                }
            });
        }

        /**
         * Returns the response class this callback expects, matching its type parameter.
         */
        @Override
        public Class<RefreshSessionResponseData> getType()
        {
            return RefreshSessionResponseData.class;
        }
    }

    /**
     * Reports the result of one submitSessionData call back to the page. The call is tagged with
     * the id javascript passed, kept here as seqNum, so each reply carries the same id as its
     * request.
     */
    private class SubmitSessionDataCallback implements CallBack<Object>
    {
        private String seqNum;

        public SubmitSessionDataCallback(String seqNum)
        {
            this.seqNum = seqNum;
        }

        /**
         * The response object is ignored; success is reported to the page with the stored id only.
         */
        @Override
        public void pass(Context activity, Object t, Handler handler)
        {
            kcLogger.info("SubmitSessionDataCallback.pass", "called");

            mainLooperHandler.post(new Runnable() {
                public void run() {
                    // Exceptions are caught and logged so a failure in the web-view call does not
                    // escape the Runnable on the handler thread.
                    try {
                        kcLogger.info("pass.run", "submitSessionData pass");
                        AmazonWebView videoWebview = serviceUI.getVideoWebView();
                        if (videoWebview != null) {
                            videoWebview.evaluateJavascript(
                                    "KindleConnect.Video.submitSessionDataPass('" + seqNum + "')",
                                    new AmazonValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            kcLogger.info("pass.run", "KindleConnect.Video.submitSessionDataPass() return: " + value);
                                        }
                                    });
                        }
                    } catch (Throwable ex) {
                        kcLogger.error("pass.run", "submitSessionDataCallback:pass", ex);
                    }
                }
            });
        }

        /**
         * Called by KCSAPI on failure, and also directly from submitSessionData's catch when
         * parsing or sending fails.
         */
        @Override
        public void fail()
        {
            kcLogger.info("SubmitSessionDataCallback.fail", "called");

            mainLooperHandler.post(new Runnable() {
                public void run() {
                    try {
                        kcLogger.info("fail.run", "submitSessionData fail");
                        AmazonWebView videoWebview = serviceUI.getVideoWebView();
                        if (videoWebview != null) {
                            videoWebview.evaluateJavascript(
                                    "KindleConnect.Video.submitSessionDataFail('" + seqNum + "')",
                                    new AmazonValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            kcLogger.info("fail.run", "KindleConnect.Video.submitSessionDataFail() return: " + value);
                                        }
                                    });
                        }
                    } catch (Throwable ex) {
                       kcLogger.error("fail.run", "submitSessionDataCallback:fail", ex);
                    }
                }
            });
        }

        /**
         * Returns Object.class because the response content is never read.
         */
        @Override
        public Class<Object> getType()
        {
            return Object.class;
        }
    }
}
