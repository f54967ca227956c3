/*
 * Bridges a web page's JavaScript to the native service: each method annotated with
 * @JavascriptInterface is callable from script, and most of them only log and then post a Runnable
 * to the handler given at construction. The real work runs on that handler's thread one task at a
 * time, in posting order: UI changes through ServiceUI, state changes on KindleConnectApplication,
 * and metric timers through MetricsHelper. A few getters instead answer synchronously on the
 * calling thread and return a value to script. Requests that need a server reply
 * (submitSessionData, notifyIncomingCall) go through KCSAPI with a callback that later evaluates a
 * UI.*Pass or UI.*Fail function in the combined web view, tagged with the caller's sequence
 * number. Session teardown is shared between sipCallFailed and the "terminated" session event
 * through one AtomicBoolean, so only the first of them tears down.
 */
package com.amazon.ods.kindleconnect.service;

import android.content.Context;
import android.content.Intent;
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
import com.amazon.ods.kindleconnect.tcomm.KCSCommunicator;
import com.amazon.ods.kindleconnect.tcomm.KCSEndPoint;
import com.amazon.ods.kindleconnect.tcomm.TaskExecutor;
import com.amazon.ods.kindleconnect.tcomm.TcommChannels;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most UI-facing callbacks check that the application object exists and that isServiceStarted() is
 * true before touching serviceUI, so events that arrive before start or after stop change nothing
 * on screen; some state updates are made regardless of that check, as noted per method.
 */
public class JSCombinedInterface {

    /**
     * Kindle Connect Logger.
     */
    private static final KCLogger kcLogger = new KCLogger("KCAPP.JSCombinedInterface");

    /**
     * Source of the application object (cast to KindleConnectApplication throughout), of system
     * services, and of session control calls such as endSession and stopService.
     */
    private final KindleConnectService service;
    private final ServiceUI serviceUI;
    /**
     * Set by whichever of sipCallFailed or the "terminated" session event runs first.
     * getAndSet(true) returns the old value, so the first caller sees false and does its teardown
     * while every later caller sees true and skips it. Nothing here resets it, so one instance
     * tears down at most once.
     */
    private final AtomicBoolean alreadyDestroyed = new AtomicBoolean(false);
    /**
     * Posted Runnables run on this handler's looper thread one after another in posting order,
     * which is why the two metric flags below are plain booleans: they are only read and written
     * inside those Runnables.
     */
    private final Handler mainLooperHandler;
    private final MetricsHelper metricsHelper;
    /**
     * Guards SCRIPT_INIT timing so that only the first "scriptInit" event starts the timer and
     * "scriptInitDone" stops it only if it was started; once true it stays true for this instance.
     */
    private boolean scriptInitMetricStarted = false;
    /**
     * Same rule for SCRIPT_START: set by the first "scriptStart", and "scriptDone" stops the timer
     * only after that has happened.
     */
    private boolean scriptStartMetricStarted = false;

    public JSCombinedInterface(KindleConnectService service, ServiceUI serviceUI,
                               Handler mainLooperHandler) {
        this.service = service;
        this.serviceUI = serviceUI;
        this.mainLooperHandler = mainLooperHandler;
        this.metricsHelper = MetricsHelper.getHelperInstance();
    }

    @JavascriptInterface
    public void onCsaVideoStreamAdded() {
        kcLogger.info("JSCombinedInterface.onCsaVideoStreamAdded", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    /**
     * Forwards the color string unchanged to serviceUI.call_quality on the handler thread; unlike
     * most callbacks here it does not check whether the service is started.
     */
    @JavascriptInterface
    public void call_quality(final String color) {
        kcLogger.info("JSCombinedInterface.call_quality", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                serviceUI.call_quality(color);
                kcLogger.info("call quality from combined seriveUI called","called");
            }
        });
    }
    
    /**
     * On the handler thread, and only while the service is started, chooses how the agent's video
     * is shown. isCsaVideoDisabled is tested first, so if it and the permanent flag are both true,
     * disableCsaVideo wins; with only the permanent flag set the current view is left as it is;
     * otherwise the video view is shown. The name view is shown in all three cases.
     */
    @JavascriptInterface
    public void onCsaVideoStarted() {
        kcLogger.info("JSCombinedInterface.onCsaVideoStarted", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
               KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
               if ((kcApp != null) && kcApp.isServiceStarted()) {
                   kcLogger.info("onCsaVideoStarted.run", "OnCsaVideoStarted Called.");

					if (kcApp.isCsaVideoDisabled()) {
						serviceUI.disableCsaVideo();
					} else if (kcApp.isCsaVideoDisabledPermanently()) {
						kcLogger.info("onCsaVideoStarted.run", "csa video is disabled permanently");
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
     * Only a transferred call (isCallTransferred true) reaches serviceUI.onCsaVideoStopped; a
     * plain stop is logged and otherwise ignored.
     */
    @JavascriptInterface
    public void onCsaVideoStopped(final boolean isCallTransferred) {
        kcLogger.info("JSCombinedInterface.onCsaVideoStopped", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
               KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
               if ((kcApp != null) && kcApp.isServiceStarted()) {
                   kcLogger.info("onCsaVideoStopped.run", "onCsaVideoStopped Called");
                   if (isCallTransferred) {
                       serviceUI.onCsaVideoStopped();
                    }
                }
            }
        });
    }

    /**
     * The paused state is recorded on the application and CSA_VIDEO_PAUSED is counted even before
     * the service has started, while the switch to the still image happens only once it has
     * started.
     */
    @JavascriptInterface
    public void onCsaVideoPaused() {
        kcLogger.info("JSCombinedInterface.onCsaVideoPaused", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
               KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
               if ((kcApp != null)) {
                    kcApp.pausedAgentVideo();
                    metricsHelper.incrementMetric("CSA_VIDEO_PAUSED");
                    if (kcApp.isServiceStarted()) {
                        kcLogger.info("onCsaVideoPaused.run", "OnCsaVideoPaused Called");
                        serviceUI.showCSAImageView();
                    }
                }
            }
        });
    }

    /**
     * Unlike onCsaVideoPaused, resumedAgentVideo is recorded only while the service is started.
     * The view choice follows the same order as onCsaVideoStarted, then
     * serviceUI.onCsaVideoResumed runs before the name view is shown again.
     */
    @JavascriptInterface
    public void onCsaVideoResumed() {
        kcLogger.info("JSCombinedInterface.onCsaVideoResumed", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
               KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
               if ((kcApp != null) && kcApp.isServiceStarted()) {
                   kcApp.resumedAgentVideo();
                   kcLogger.info("onCsaVideoResumed.run", "OnCsaVideoResumed Called");

					if (kcApp.isCsaVideoDisabled()) {
						serviceUI.disableCsaVideo();
					} else if (kcApp.isCsaVideoDisabledPermanently()) {
						kcLogger.info("onCsaVideoResumed.run", "csa video is disabled permanently");
					} else {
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
    public void onVideoRestarted() {
        kcLogger.info("JSCombinedInterface.onVideoRestarted", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    /**
     * Tears down the combined web view and then stops the service, both on the handler thread.
     */
    @JavascriptInterface
    public void onCleanup() {
        kcLogger.info("JSCombinedInterface.onCleanup", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                kcLogger.info("onCleanup.run", "Called");

                // A failure while destroying the web view is logged and swallowed so that
                // stopService below still runs.
                try {
                    serviceUI.destroyCombinedWebView();
                } catch (Exception e) {
                    kcLogger.error("onCleanup.run", "destroy combined webview error", e);
                }

                service.stopService();
            }
        });
    }
    
    /**
     * This and the three upstream-video callbacks after it share one shape: each forwards to the
     * ServiceUI method of the same name only while the service is started, and
     * onUpstreamVideoResumed passes true.
     */
    @JavascriptInterface
    public void onUpstreamVideoStart() {
        kcLogger.info("JSCombinedInterface.onUpstreamVideoStart", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
                if ((kcApp != null) && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoStart.run", "Called");
                    serviceUI.onUpstreamVideoStart();
                } 
            }
        });
    }

    @JavascriptInterface
    public void onUpstreamVideoStop() {
        kcLogger.info("JSCombinedInterface.onUpstreamVideoStop", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
                if ((kcApp != null) && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoStop.run", "Called");
                    serviceUI.onUpstreamVideoStop();
                }
            }
        });
    }

    @JavascriptInterface
    public void onUpstreamVideoPaused() {
        kcLogger.info("JSCombinedInterface.onUpstreamVideoPaused", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
                if ((kcApp != null) && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoPaused.run", "Called");
                    serviceUI.onUpstreamVideoPaused();
                }
            }
        });
    }

    @JavascriptInterface
    public void onUpstreamVideoResumed() {
        kcLogger.info("JSCombinedInterface.onUpstreamVideoResumed", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
                if ((kcApp != null) && kcApp.isServiceStarted()) {
                    kcLogger.info("onUpstreamVideoResumed.run", "OnUpstreamVideoResumed Called");
                    serviceUI.onUpstreamVideoResumed(true);
                }
            }
        });
    }
    
    /**
     * Records 0 for VIDEO_SWITCHED_TO_IMAGE_PERCENT without checking whether the service is
     * started; showCsaImage records 100 under the same key.
     */
    @JavascriptInterface
    public void onStartWebrtc() {
		kcLogger.info("JSCombinedInterface.onStartWebrtc", "called");

		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				kcLogger.info("onStartWebrtc.run", "Called");
				metricsHelper.saveForPushToServer("VIDEO_SWITCHED_TO_IMAGE_PERCENT", 0);
			}
		});
	}
	
    /**
     * Moves the session toward the joining state only while it is not yet CONNECTED, so a late or
     * repeated incoming-call event after connection changes nothing.
     */
    @JavascriptInterface
    public void onIncomingCall() {
        kcLogger.info("JSCombinedInterface.onIncomingCall", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                kcLogger.info("onIncomingCall.run", "Called");
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null) {
                    // Update the session status even if service is not started yet
                    if (kcApp.getSessionStatus() != SessionStatus.CONNECTED) {
                        kcApp.agentJoiningCall();

                        // If service is started, update the UI
                        if (kcApp.isServiceStarted()) {
                            serviceUI.setVideoCallEstablished(true);
                            serviceUI.agentJoining();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same guard as onIncomingCall, but marks the call picked up, shows the joined state with
     * Constants.IMAGE_SETTING_DELAY, and starts the CALL_LENGTH timer. The timer and UI calls
     * happen only when the service is started, so a call connected before start updates the status
     * but is not timed here.
     */
    @JavascriptInterface
    public void onCallConnected() {
        kcLogger.info("JSCombinedInterface.onCallConnected", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                kcLogger.info("onCallConnected.run", "Called");
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null) {
                    // Update the session status even if service is not started yet
                    if (kcApp.getSessionStatus() != SessionStatus.CONNECTED) {
                        kcApp.agentPickedupCall();

                        // If service is started, update the UI
                        if (kcApp != null && kcApp.isServiceStarted()) {
                            serviceUI.setVideoCallEstablished(true);
                            serviceUI.agentJoined(Constants.IMAGE_SETTING_DELAY);
                            metricsHelper.startTimerForPushToServer("CALL_LENGTH");
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes true to serviceUI.onHoldAll; onHoldAllForIncomingCall calls the same method with
     * false.
     */
    @JavascriptInterface
    public void onHoldAll() {
        kcLogger.info("JSCombinedInterface.onHoldAll", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if ((kcApp != null) && kcApp.isServiceStarted()) {
                    kcLogger.info("onHoldAll.run", "onHoldAll");
                    serviceUI.onHoldAll(true);
                }
            }
        });
    }

    @JavascriptInterface
    public void onResumeAll() {
        kcLogger.info("JSCombinedInterface.onResumeAll", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if ((kcApp != null) && kcApp.isServiceStarted()) {
                    kcLogger.info("onResumeAll.run", "onResumeAll");
                    serviceUI.onResumeAll(true);
                }
            }
        });
    }

    /**
     * Sets the permanent flag that onCsaVideoStarted and onCsaVideoResumed consult; it is set only
     * while the service is started, and nothing here ever clears it.
     */
    @JavascriptInterface
    public void onCsaVideoDisabledPermanently() {
        kcLogger.info("JSCombinedInterface.onCsaVideoDisabledPermanently", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if ((kcApp != null) && kcApp.isServiceStarted()) {
                    kcLogger.info("onCsaVideoDisabledPermanently.run", "onCsaVideoDisabledPermanently");
                    kcApp.setCsaVideoDisabledPermanently(true);
                }
            }
        });
    }

    /**
     * Hands the four values unchanged to JSInterfaceMetrics.reportPacketData on the handler
     * thread.
     */
    @JavascriptInterface
    public void reportPacketData(final String key, final String val, final boolean rolling, final boolean toKCS) {
    	kcLogger.info("JSCombinedInterface.reportPacketData", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                JSInterfaceMetrics.reportPacketData(key, val, rolling, toKCS);
            }
        });
    }
	
    /**
     * The handler thread only builds the sender Callable for the default KCS endpoint and hands it
     * to TaskExecutor.execute; the send runs wherever TaskExecutor runs it, and its Boolean result
     * is not read here.
     */
    @JavascriptInterface
    public void sendToBrowser(final String message) {
        kcLogger.info("JSCombinedInterface.sendToBrowser", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                kcLogger.debug("sendToBrowser", message);
    			Callable<Boolean> messageSender = KCSCommunicator.getMessageSender(service, message, KCSEndPoint.getDefaultEndPoint(service.getApplicationContext()), TcommChannels.CHANNEL_FOR_MEDIA_EVENT_EXCHANGE);
    			TaskExecutor.execute(messageSender);

            }
        });
    }

    /**
     * Runs synchronously on the calling thread and returns the default display's full pixel width
     * from getRealSize, which does not subtract system decorations; returns 0 when no
     * WindowManager is available.
     */
    @JavascriptInterface
    public int getScreenWidth() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(size);
            width = size.x;
        }

        kcLogger.info("JSCombinedInterface.getScreenWidth", "screen width: " + width);
        return width;
    }

    /**
     * Same as getScreenWidth but returns the y size; both read the default display as it is at
     * call time, so after a rotation the two values swap.
     */
    @JavascriptInterface
    public int getScreenHeight() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        int height = 0;
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(size);
            height = size.y;
        }

        kcLogger.info("JSCombinedInterface.getScreenHeight", "screen height: " + height);
        return height;
    }

    /**
     * Converts the Surface rotation constant into degrees, so Surface.ROTATION_90 yields 90 and
     * ROTATION_270 yields 270; any other value leaves the result at 0, as does a missing
     * WindowManager.
     */
    @JavascriptInterface
    public int getDeviceRotation() {
        int rotation = 0;
        WindowManager windowManager = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            int screenOrientation = display.getRotation();
            switch (screenOrientation) {
                case Surface.ROTATION_0:
                    rotation = 0;
                    break;

                case Surface.ROTATION_90:
                    rotation = 90;
                    break;

                case Surface.ROTATION_180:
                    rotation = 180;
                    break;

                case Surface.ROTATION_270:
                    rotation = 270;
                    break;

                default:
                    break;
            }
        }

        kcLogger.info("JSCombinedInterface.getDeviceRotation", "rotation: " + rotation);
        return rotation;
    }

    /**
     * Answers synchronously from kcApp.isCallDone(); isVoIPCallCancelled returns the same value.
     */
    @JavascriptInterface
    public boolean isVideoDone() {
        KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
        boolean isDone = kcApp.isCallDone();

        kcLogger.info("JSCombinedInterface.isVideoDone", "isDone: " + isDone);
        return isDone;
    }
    
    /**
     * Returns false whenever the service is not started, without asking serviceUI.
     */
    @JavascriptInterface
    public boolean isVideoVisible() {
        boolean isVisible = false;
        KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
        if ((kcApp != null) && kcApp.isServiceStarted()) {
             isVisible = serviceUI.isVideoViewVisible();
        }
        kcLogger.info("JSCombinedInterface.isVideoVisible", "isVisible: " + isVisible);
        return isVisible;
    }

    /**
     * Same rule as isVideoVisible, applied to the CSA image view.
     */
    @JavascriptInterface
    public boolean isCsaImageVisible() {
        boolean isVisible = false;
        KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
        if ((kcApp != null) && kcApp.isServiceStarted()) {
              isVisible = serviceUI.isCsaImageViewVisible();
        }
        kcLogger.info("JSCombinedInterface.isCsaImageViewVisible", "isVisible: " + isVisible);
        return isVisible;
    }

    /**
     * Picks the newer of the GPS and network last-known fixes and returns it as one
     * comma-separated line: time, latitude, longitude, speed, bearing, altitude, accuracy and a
     * source letter, "g" for GPS or "n" for network. Returns an empty string when there is no
     * LocationManager or neither provider has a fix.
     */
    @JavascriptInterface
    public String getLastKnownLocation() {
        LocationManager lm = (LocationManager)service.getSystemService(Context.LOCATION_SERVICE);
        String lastKnownLoc = "";
        if (lm != null) {
            Location loc = null;
            String type = null;
            Location gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // If only one provider has a fix it is used; if both do, the network fix wins only
            // when strictly newer, so equal times choose GPS. With both null, loc stays null and
            // the type letter is never written.
            if (gpsLoc == null) {
                loc = networkLoc;
                type = "n";
            } else if (networkLoc == null) {
                loc = gpsLoc;
                type = "g";
            } else {
                if (gpsLoc.getTime() < networkLoc.getTime()) {
                    loc = networkLoc;
                    type = "n";
                } else {
                    loc = gpsLoc;
                    type = "g";
                }
            }

            // Each absent optional field is written as the int -1, so it appears as "-1" rather
            // than "-1.0". Example: time 1000, latitude 47.5, longitude -122.25, no speed, bearing
            // 90.0, no altitude, accuracy 5.0 from GPS gives "1000,47.5,-122.25,-1,90.0,-1,5.0,g".
            if (loc != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(loc.getTime() + ",");
                sb.append(loc.getLatitude() + "," + loc.getLongitude());
                if (loc.hasSpeed()) {
                    sb.append("," + loc.getSpeed());
                } else {
                    sb.append("," + -1);
                }
                if (loc.hasBearing()) {
                    sb.append("," + loc.getBearing());
                } else {
                    sb.append("," + -1);
                }
                if (loc.hasAltitude()) {
                    sb.append("," + loc.getAltitude());
                } else {
                    sb.append("," + -1);
                }
                if (loc.hasAccuracy()) {
                    sb.append("," + loc.getAccuracy());
                } else {
                    sb.append("," + -1);
                }
                sb.append("," + type);

                lastKnownLoc = sb.toString();
            }
        }

        return lastKnownLoc;
    }

    /**
     * Carries the script's sequence number into the reply so the page can match a pass or fail
     * call to the submitSessionData request that caused it; one instance is made per request.
     */
    private class SubmitSessionDataCallback implements CallBack<Object> {
        private String seqNum;

        public SubmitSessionDataCallback(String seqNum) {
            this.seqNum = seqNum;
        }

        /**
         * The response object t and the handler h are ignored; success is reported only as
         * UI.submitSessionDataPass(seqNum) evaluated in the combined web view, skipped if that
         * view is already gone, and any exception is logged rather than thrown.
         */
        @Override
        public void pass(Context context, Object t, Handler h) {
            kcLogger.info("SubmitSessionDataCallback.pass", "called");
            // Post this operation to main looper handler since
            // webview methods have to be called from main thread
            mainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        kcLogger.info("pass.run", "submitSessionData pass");
                        AmazonWebView combinedWebView = serviceUI.getCombinedWebView();
                        if (combinedWebView != null) {
                            combinedWebView.evaluateJavascript("UI.submitSessionDataPass('" + seqNum + "')",
                                        new AmazonValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            kcLogger.info("pass.run", "UI.submitSessionDataPass() return: " + value);
                                        }
                            });
                        }
                    } catch (Throwable e) {
                        kcLogger.error("pass.run", "submitSessionDataCallback:pass", e);
                    }
                }
            });
        }

        /**
         * Reports failure the same way through UI.submitSessionDataFail(seqNum). It is also called
         * directly from submitSessionData's catch block, and in that case its Runnable is queued
         * behind the one that is still running.
         */
        @Override
        public void fail() {
            kcLogger.info("SubmitSessionDataCallback.fail", "called");
            mainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        kcLogger.info("fail.run", "submitSessionData fail");
                         AmazonWebView combinedWebView = serviceUI.getCombinedWebView();
                        if (combinedWebView != null) {
                                combinedWebView.evaluateJavascript("UI.submitSessionDataFail('" + seqNum + "')",
                                        new AmazonValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            kcLogger.info("fail.run", "UI.submitSessionDataFail() return: " + value);
                                        }
                            });

                        }
                    } catch (Throwable e) {
                        kcLogger.error("fail.run", "submitSessionDataCallback:fail", e);
                    }
                }
            });
            
        }

        /**
         * Returns Object.class as the type for the CallBack interface; pass does not use the
         * response value.
         */
        @Override
        public Class<Object> getType() {
            return Object.class;
        }
    }

    /**
     * Parses jsonStr with Gson into a String-to-String map and submits it to KCSAPI with the
     * application's current KCS id; the reply arrives through SubmitSessionDataCallback. Any
     * throwable during parsing, casting or submission is logged and turned into callback.fail(),
     * so a local error still reaches the page as UI.submitSessionDataFail.
     */
    @JavascriptInterface
    public void submitSessionData(final String seqNum, final String jsonStr) {
        kcLogger.info("JSCombinedInterface.submitSessionData", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                SubmitSessionDataCallback callback = new SubmitSessionDataCallback(seqNum);

                try {
                    // The anonymous TypeToken subclass captures the generic type HashMap<String,
                    // String>, which a plain Class object cannot express at runtime.
                    Type typeOfHashMap = new TypeToken<HashMap<String, String>>() { }.getType();
                    Gson gson = new Gson();
                    HashMap<String, String> sessionData = gson.fromJson(jsonStr, typeOfHashMap);
                    KindleConnectApplication kindleConnectApplication = (KindleConnectApplication)service.getApplicationContext();
                    String kcsId = kindleConnectApplication.getKcsId();

                    kcLogger.info("submitSessionData", "submitSessionData");
                    KCSAPI.submitSessionData(service.getApplicationContext(), sessionData, kcsId, callback, null);
                } catch (Throwable t) {
                    kcLogger.error("submitSessionData", "submitSessionData", t);
                    callback.fail();
                }

            }
        });
    }

    /**
     * Follows the same pattern as SubmitSessionDataCallback, replying through
     * UI.notifyIncomingCallPass or UI.notifyIncomingCallFail with the stored sequence number.
     */
    private class NotifyIncomingCallCallback implements CallBack<Object> {
        private String seqNum;

        public NotifyIncomingCallCallback(String seqNum) {
            this.seqNum = seqNum;
        }

        @Override
        public void pass(Context context, Object t, Handler h) {
            // Post this operation to main looper handler since
            // webview methods have to be called from main thread
            mainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        kcLogger.info("pass.run", "NotifyIncomingCall pass");
                        AmazonWebView combinerdWebView = serviceUI.getCombinedWebView();
                        if (combinerdWebView != null) {
                            combinerdWebView.evaluateJavascript("UI.notifyIncomingCallPass('" + seqNum + "')",
                                    new AmazonValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        kcLogger.info("pass.run", "UI.notifyIncomingCallPass() return: " + value);
                                    }
                            });

                        }
                    } catch (Throwable e) {
                        kcLogger.error("pass.run", "NotifyIncomingCallCallback:pass", e);
                    }
                }
            });
        }

        @Override
        public void fail() {
           mainLooperHandler.post(new Runnable() {
               @Override
               public void run() {
                  try {
                    kcLogger.info("fail.run", "NotifyIncomingCall fail");
					AmazonWebView combinerdWebView = serviceUI.getCombinedWebView();
                    if (combinerdWebView != null) {
                        combinerdWebView.evaluateJavascript("UI.notifyIncomingCallFail('" + seqNum + "')",
                                new AmazonValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    kcLogger.info("fail.run", "UI.notifyIncomingCallFail() return: " + value);
                                }
						});

                    }
                  } catch (Throwable e) {
                      kcLogger.error("fail.run", "submitSessionDataCallback:fail", e);
                  }
               }
           });
        }

        @Override
        public Class<Object> getType() {
            return Object.class;
        }
    }

	/**
	 * A null or empty jsonStr sends an empty map instead of being parsed; otherwise the JSON
	 * becomes the additional parameters passed to KCSAPI.notifyIncomingCall. Errors become
	 * callback.fail(), which posts UI.notifyIncomingCallFail(seqNum) to the page.
	 */
	@JavascriptInterface
	public void notifyIncomingCall(final String seqNum, final String jsonStr) {
		kcLogger.info("JSCombinedInterface.notifyIncomingCall", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				NotifyIncomingCallCallback callback = new NotifyIncomingCallCallback(seqNum);
				HashMap<String, String> additionalParam = null; 
				try{
					if(jsonStr != null && jsonStr.length() != 0)
					{
						Type typeOfHashMap = new TypeToken<HashMap<String, String>>() { }.getType();
						Gson gson = new Gson();
						additionalParam = gson.fromJson(jsonStr, typeOfHashMap);
					}
					else
					{
						additionalParam = new HashMap<String, String>();
					}
					KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();
					String kcsId = kcApp.getKcsId();
					kcLogger.info("notifyIncomingCall", "notifyIncomingCall");
					KCSAPI.notifyIncomingCall(service.getApplicationContext(), additionalParam, kcsId, callback, null);
				} catch(Throwable t)
				{
					kcLogger.error("notifyIncomingCall", "notifyIncomingCall", t);
					callback.fail();
				}
			}
		});
	}
	
    /**
     * Every event is first passed to kcApp.processVideoState and then matched case-insensitively
     * for metrics. Trace: "scriptInit" starts SCRIPT_INIT once; "scriptInitDone" stops
     * LOAD_COMBINED_URL, cancels the combined timer if the service is started, and stops
     * SCRIPT_INIT if it was started; "scriptStart" starts SCRIPT_START once; "scriptDone" stops it
     * and pushes TOTAL_CONNECTION_TIME only after a scriptStart. Other events reach
     * processVideoState only.
     */
    @JavascriptInterface
    public void onScriptEvent(final String eventType) {
        kcLogger.debug("JSCombinedInterface.onScriptEvent", "called with eventType" + eventType);

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
                if (kcApp != null) {
                    kcApp.processVideoState(eventType);

                    // A repeated "scriptInit" fails the flag test and falls through the remaining
                    // branches, none of which match it, so the timer keeps its first start.
                    if (eventType.equalsIgnoreCase("scriptInit")
                        && !scriptInitMetricStarted) {
                        scriptInitMetricStarted = true;
                        metricsHelper.startTiming("SCRIPT_INIT");
                    } else if (eventType.equalsIgnoreCase("scriptInitDone")) {
                        metricsHelper.stopTimerAndPushToServer("LOAD_COMBINED_URL");
                        // If service is started, update the UI
                        if (kcApp.isServiceStarted() && serviceUI != null) {
                            serviceUI.cancelCombinedTimer();
                        }

                        if (scriptInitMetricStarted) {
                            metricsHelper.stopTiming("SCRIPT_INIT");
                        }
                    } else if (eventType.equalsIgnoreCase("scriptStart")
                        && !scriptStartMetricStarted) {
                        scriptStartMetricStarted = true;
                        metricsHelper.startTiming("SCRIPT_START");
                    } else if (eventType.equalsIgnoreCase("scriptDone")
                        && scriptStartMetricStarted) {
                        metricsHelper.stopTiming("SCRIPT_START");

                        metricsHelper.stopTimerAndPushToServer("TOTAL_CONNECTION_TIME");
                    }
                }
            }
        });
    }
    
    /**
     * Read synchronously on the calling thread, so script gets the KCS id the application holds at
     * that moment.
     */
    @JavascriptInterface
    public String getUpdatedKcsId() {
    	
    	KindleConnectApplication application = (KindleConnectApplication)service.getApplication();
        String kcsId = application.getKcsId();
    	kcLogger.info("JSCombinedInterface.getUpdatedKcsId", "done");
    	return kcsId;
    }

    /**
     * Switches to the still image and records 100 under VIDEO_SWITCHED_TO_IMAGE_PERCENT, both only
     * while the service is started.
     */
    @JavascriptInterface
    public void showCsaImage() {
        kcLogger.info("JSCombinedInterface.showCsaImage", "called");

        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
               KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
               if ((kcApp != null) && kcApp.isServiceStarted()) {
                  kcLogger.info("showImage.run", "showImage Called");
                  metricsHelper.saveForPushToServer("VIDEO_SWITCHED_TO_IMAGE_PERCENT", 100);
                  serviceUI.showCSAImageView();
                }
            }
        });
    }

    /**
     * Returns 0 unless the service is started; otherwise returns the application's stored capture
     * width.
     */
    @JavascriptInterface
    public int getScreenCaptureWidth() {
        int screenCaptureWidth = 0;
        KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
        if ((kcApp != null) && kcApp.isServiceStarted()) {
            kcLogger.info("getScreenCaptureWidth.run ", "ScreenCaptureWidth", String.valueOf(kcApp.getScreenCaptureWidth()));
            screenCaptureWidth = kcApp.getScreenCaptureWidth();
   		}
        kcLogger.info("JSCombinedInterface.getScreenCaptureWidth", "screen capture width: " + screenCaptureWidth);
        return screenCaptureWidth; 
    }

    /**
     * Same rule as getScreenCaptureWidth, applied to the height.
     */
    @JavascriptInterface
    public int getScreenCaptureHeight() {
        int screenCaptureHeight = 0;
        KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
        if ((kcApp != null) && kcApp.isServiceStarted()) {
            kcLogger.info("getScreenCaptureHeight.run", "ScreenCaptureHeight", String.valueOf(kcApp.getScreenCaptureHeight()));
            screenCaptureHeight = kcApp.getScreenCaptureHeight();
    	}
        kcLogger.info("JSCombinedInterface.getScreenCaptureHeight", "screen capture height: " + screenCaptureHeight);
        return screenCaptureHeight; 
    }

	/**
	 * Passes the script's timeout unchanged to serviceUI.onShowLowVolumeOverlay; the overlay is
	 * shown only while the service is started.
	 */
	@JavascriptInterface
	public void onShowLowVolumeOverlay(final int timeout) {
		kcLogger.info("JSCombinedInterface.onShowLowVolumeOverlay", "called");

		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
				if ((kcApp != null) && kcApp.isServiceStarted()) {
					kcLogger.info("onShowLowVolumeOverlay.run", "Called");
					serviceUI.onShowLowVolumeOverlay(timeout);
				}
			}
		});
	}

	/**
	 * Removes the overlay only while the service is started; otherwise the call is logged and
	 * dropped.
	 */
	@JavascriptInterface
	public void onRemoveLowVolumeOverlay() {
		kcLogger.info("JSCombinedInterface.onRemoveLowVolumeOverlay", "called");

		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
				if ((kcApp != null) && kcApp.isServiceStarted()) {
					kcLogger.info("onRemoveLowVolumeOverlay.run", "Called");
					serviceUI.onRemoveLowVolumeOverlay();
				}
			}
		});
	}
	
	/**
	 * Returns the incremental build version string from android.os.Build.
	 */
	@JavascriptInterface
	public String getSoftwareVersion() {
		return Build.VERSION.INCREMENTAL;
	}

	/**
	 * Its two callers here, the "stopped" session event and SIP failure codes, both call it from
	 * inside a Runnable already on the handler, so its own Runnable runs on a later turn. It
	 * counts SIP_FAILED, shows the call-dropped screen if a session is active or the unavailable
	 * screen otherwise, cancels the combined timer, and ends the session only if no teardown has
	 * run before.
	 */
	@JavascriptInterface
	private void sipCallFailed() {
		kcLogger.info("JSCombinedInterface.sipCallFailed", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
				// Triggered by a failed SIP call or a stopped session
				kcLogger.info("sipCallFailed.run", "sipCallFailed");
                metricsHelper.incrementAndRecord("SIP_FAILED");

				if (kcApp.isInActiveSession()) {
					kcLogger.info("sipCallFailed.run", "Showing callDropped since the Session status is Connected");
					Util.showCallDroppedActivity(kcApp);
				} else {
					kcLogger.info("sipCallFailed.run", "Showing Unable to Connect dialog since Session status is not Connected");
					Util.showAssistUnavailable(kcApp);
				}
				if (serviceUI != null) {
					 serviceUI.cancelCombinedTimer();
			    }

				// Example: a "stopped" event runs this first, flips the flag and ends the session;
				// a later "terminated" event then sees true and does not start the cleanup
				// service.
				if (!alreadyDestroyed.getAndSet(true)) {
					kcApp.prematureSessionEnd();
					service.endSession();
				}

			}
		});
	}

    /**
     * Each event goes to kcApp.processSessionEvent before being matched case-insensitively:
     * "loaded" stops LOAD_COMBINED_URL and cancels the combined timer, "started" starts
     * SCRIPT_INIT, "connected" stops it and pushes PRE_CONNECTING_TIME, "terminated" may start
     * cleanup, and "stopped" is handled as a SIP failure. SCRIPT_INIT is started here without the
     * scriptInitMetricStarted flag used by onScriptEvent.
     */
    @JavascriptInterface
    public void onSessionEvent(final String eventType) {
        kcLogger.info("JSCombinedInterface.onSessionEvent", "called");
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                kcLogger.info("onSessionEvent.run", "onSessionEvent, eventType: %s", eventType);
                KindleConnectApplication kcApp = (KindleConnectApplication)service.getApplication();
                if (kcApp != null) {
                    kcApp.processSessionEvent(eventType);
                    if ("loaded".equalsIgnoreCase(eventType)) {
                        metricsHelper.stopTimerAndPushToServer("LOAD_COMBINED_URL");
                        if (serviceUI != null) {
                            serviceUI.cancelCombinedTimer();
                        }
                    } else if ("started".equalsIgnoreCase(eventType)) {
                        metricsHelper.startTiming("SCRIPT_INIT");
                    } else if ("connected".equalsIgnoreCase(eventType)) {
						metricsHelper.stopTiming("SCRIPT_INIT");
                        kcLogger.info("onSessionEvent", "onSessionEvent called with eventType connected");
                        MetricsHelper.getHelperInstance().stopTimerAndPushToServer("PRE_CONNECTING_TIME");
                    } else if ("terminated".equalsIgnoreCase(eventType)) {
                        kcLogger.info("onSessionEvent", "onSessionEvent called with eventType terminated");
                        // The flag is claimed even when getDoServiceCleanUp() is false, so after
                        // "terminated" a later sipCallFailed still shows its screen but no longer
                        // ends the session. The cleanup start sends KindleConnectService an Intent
                        // whose int extra purposeStr is 2.
                        if (!alreadyDestroyed.getAndSet(true)) {
							if (kcApp.getDoServiceCleanUp()) {
								kcLogger.debug("onSessionEvent","Starting the service for cleanup");
								Intent serviceIntent = new Intent(kcApp, KindleConnectService.class);
								serviceIntent.putExtra(Constants.PURPOSE, Constants.DISCONNECT_START);
								kcApp.startService(serviceIntent);
							}
						}
                    } else if ("stopped".equalsIgnoreCase(eventType)) {
                        kcLogger.info("onSessionEvent", "onSessionEvent called with eventType stopped");
                        sipCallFailed();
                    }
                }
            }
        });
    }

	/**
	 * Parses statusCode as an int on the handler thread. 1002 shows the no-audio screen and ends
	 * the session directly, bypassing sipCallFailed and its flag. 400 through 700, and anything
	 * 1000 or above other than 1002, count as failures: 404 bumps SIP_ERROR_400_STATUS and calls
	 * sipCallFailed, while 700 and 1500 call sipCallFailed with no bucket counter because the
	 * buckets stop below 700. Codes such as 200, 399 and 701 to 999 are ignored.
	 */
	@JavascriptInterface
	public void onSipStatusReceived(final String statusCode, final String statusString) {
		kcLogger.info("JSCombinedInterface.onSipStatusReceived", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				kcLogger.debug("onSipStatusReceived","Sip Call Returned with code [%s] and message [%s]", statusCode, statusString);
				int statusCodeAsInt = Integer.parseInt(statusCode);
				if (statusCodeAsInt == 1002) {
				    Util.showNoAudioActivity(service.getApplicationContext());
				    service.endSession();
				} else if ((statusCodeAsInt >= 400 && statusCodeAsInt <= 700) || statusCodeAsInt >= 1000) {
                    if (statusCodeAsInt >= 400 && statusCodeAsInt < 500) {
                        metricsHelper.incrementAndRecord("SIP_ERROR_400_STATUS");
                    }

                    if (statusCodeAsInt >= 500 && statusCodeAsInt < 600) {
                        metricsHelper.incrementAndRecord("SIP_ERROR_500_STATUS");
                    }

                    if (statusCodeAsInt >= 600 && statusCodeAsInt < 700) {
                        metricsHelper.incrementAndRecord("SIP_ERROR_600_STATUS");
                    }

					kcLogger.info("onSipStatusReceived", "Sip call failed");
					sipCallFailed();
				}
			}
		});
	}

	/**
	 * Reads kcApp.isCallDone() synchronously, the same value that isVideoDone returns.
	 */
	@JavascriptInterface
	public boolean isVoIPCallCancelled() {
		kcLogger.info("isVoIPCallCancelled", "isvoipcallcanceled called");
		KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();
		boolean isCancelled = kcApp.isCallDone();
		kcLogger.info("isVoIPCallCancelled", "Returned value to JS - %s", String.valueOf(isCancelled));
		return isCancelled;
	}

	/**
	 * Only destroys the combined web view; unlike onCleanup it does not stop the service or catch
	 * errors from the destroy call.
	 */
	@JavascriptInterface
	public void callCancelled() {
		kcLogger.info("JSCombinedInterface.callCancelled", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				kcLogger.info("callCancelled.run", "calling serviceUI destroy webview from interface when received hangup from JS");
				serviceUI.destroyCombinedWebView();
			}
		});
	}

	/**
	 * Reports NO_AUDIO_DATA with value 1, calls setShowHMD(false) and audioWebviewCrashed on the
	 * application, shows the call-dropped or assist-unavailable screen depending on isCallDropped,
	 * then ends the session. It does not consult alreadyDestroyed, so it can end the session after
	 * sipCallFailed already has.
	 */
	@JavascriptInterface
	public void noAudioOnCall(final boolean isCallDropped) {
		kcLogger.info("JSCombinedInterface.noAudioOnCall", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				kcLogger.info("noAudioOnCall.run", "cleaning up application when audio webview does not terminate but there is no audio on call");
				metricsHelper.pushToServer("NO_AUDIO_DATA", 1);
				KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();
				kcApp.setShowHMD(false);
				kcApp.audioWebviewCrashed();
				if (isCallDropped) {
					Util.showCallDroppedActivity(kcApp);
				} else {
					Util.showAssistUnavailable(kcApp);
				}

				service.endSession();
			}
		});
	}

	/**
	 * Runs on the calling script thread and may block it. If the device-selection flag has not
	 * been updated yet, it sleeps 300 ms once and then returns whatever
	 * isDefaultMediaDeviceSelected() reports, whether or not selection has finished by then. An
	 * interrupt during the sleep is printed and the value is read anyway.
	 */
	@JavascriptInterface
	public boolean getDefaultMediaDeviceStatus() {
		KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();
		
		boolean status;
		if(kcApp.isDeviceSelectionFlagUpdated() == true){
		    kcLogger.info("getDefaultMediaDeviceStatus", "Media Devices updated "+kcApp.isDefaultMediaDeviceSelected());
			status = kcApp.isDefaultMediaDeviceSelected();
		} else{
		    kcLogger.info("getDefaultMediaDeviceStatus", "Media Devices updated "+kcApp.isDefaultMediaDeviceSelected());
		    kcLogger.info("getDefaultMediaDeviceStatus", "Polling for device selection to be completed");
		    try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
		    status = kcApp.isDefaultMediaDeviceSelected();
		}
		kcLogger.info("JSCombinedInterface.getDefaultMediaDeviceStatus", "status: " + status);
		return status;
	}

	/**
	 * Broadcasts CLOSE_CS_APP in both cases; only the message text says whether microphone access
	 * succeeded.
	 */
	@JavascriptInterface
	public void callbackForGetUserMedia(final boolean value) {
		kcLogger.info("JSCombinedInterface.callbackForGetUserMedia", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				if (value) {
					Util.broadcastToCSApp(service, "CLOSE_CS_APP", "microphone access succeeded");
				} else {
					Util.broadcastToCSApp(service, "CLOSE_CS_APP", "microphone access failed");
				}
			}
		});
	}

	/**
	 * Same as onHoldAll but passes false to serviceUI.onHoldAll.
	 */
	@JavascriptInterface
	public void onHoldAllForIncomingCall() {
		kcLogger.info("JSCombinedInterface.onHoldAllForIncomingCall", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
				if ((kcApp != null) && kcApp.isServiceStarted()) {
					kcLogger.info("onHoldAllForIncomingCall.run", "onHoldAllForIncomingCall");
					serviceUI.onHoldAll(false);
				}
			}
		});
	}

	/**
	 * Removes the hold image only while the service is started.
	 */
	@JavascriptInterface
	public void removeCsaHoldImage() {
		kcLogger.info("JSCombinedInterface.removeCsaHoldImage", "called");
		mainLooperHandler.post(new Runnable() {
			@Override
			public void run() {
				KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplication();
				if ((kcApp != null) && kcApp.isServiceStarted()) {
					kcLogger.info("removeCsaHoldImage", "removeCsaHoldImage");
					serviceUI.removeCsaHoldImage();
				}
			}
		});
	}
}
