/*
 * Bridges JavaScript calls from the audio call web page into the native service, mostly by posting
 * each call as a Runnable to the main-looper handler so application, UI and metrics work runs on
 * the main thread rather than on the WebView's JavaScript bridge thread. Session events, SIP
 * status codes and no-audio reports either update timers and metrics or lead into a shared failure
 * path that shows an error screen and ends the session. The alreadyDestroyed flag is shared by
 * that failure path and the "terminated" event so session teardown runs at most once per instance.
 * A few methods (isVoIPCallCancelled, getSoftwareVersion, getDefaultMediaDeviceStatus) return
 * values to JavaScript, so they run synchronously on the bridge thread.
 */
package com.amazon.ods.kindleconnect.service;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.JSInterfaceMetrics;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.Util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Javascript interface class for communication between the audio HTML page and the service class.
 */
public class JSAudioInterface {

    /**
     * Kindle Connect service.
     */
    private final KindleConnectService service;

    /**
     * May be null; every use checks it first.
     */
    private final ServiceUI serviceUI;

    /**
     * Every posted Runnable runs on this handler's looper, in the order the calls arrived from
     * JavaScript.
     */
    private final Handler mainLooperHandler;

    /**
     * Metrics helpers for publishing metrics
     */
    private final MetricsHelper metricsHelper;


    private static final KCLogger kcLogger = new KCLogger("KCAPP.JSAudioInterface");

    /**
     * One-shot latch: getAndSet(true) lets only the first of sipCallFailed or a "terminated" event
     * run its teardown, and later callers skip it.
     */
    private final AtomicBoolean alreadyDestroyed;

    /**
     * Constructor for JSAudioInterface
     * @param kcService KindleConnect Service
     * @param serviceUI service ui instance
     * @param mainLooperHandler main looper handler
     */
    public JSAudioInterface(KindleConnectService kcService, ServiceUI serviceUI,
                            Handler mainLooperHandler) {
        this.alreadyDestroyed = new AtomicBoolean(false);
        this.service = kcService;
        this.serviceUI = serviceUI;
        this.mainLooperHandler = mainLooperHandler;
        this.metricsHelper = MetricsHelper.getHelperInstance();
    }

    /**
     * Reached from onSessionEvent("stopped") and from failing SIP status codes; the work is posted
     * again, so it runs in a later main-thread message, not inside the caller's Runnable.
     */
    @JavascriptInterface
    private void sipCallFailed() {
        kcLogger.info("JSAudioInterface.sipCallFailed", "called");

        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("sipCallFailed.run", "sipCallFailed");

                KindleConnectApplication kcApp = (KindleConnectApplication) service
                        .getApplication();
                metricsHelper.incrementAndRecord("SIP_FAILED");

                // The error screen depends on whether a session was already active: dropped call
                // if it was, assist-unavailable if it was not.
                if (kcApp.isInActiveSession()) {
                    kcLogger.info("sipCallFailed.run",
                            "Showing callDropped since the Session status is Connected");
                    Util.showCallDroppedActivity(kcApp);
                } else {
                    kcLogger.info("sipCallFailed.run",
                            "Showing Unable to Connect dialog since Session status is not Connected");
                    Util.showAssistUnavailable(kcApp);
                }
                if (serviceUI != null) {
                    serviceUI.cancelAudioTimer();
                    serviceUI.cancelVideoTimer();
                }

                // The session is ended here only if no earlier failure or "terminated" event has
                // already set the latch.
                if (!alreadyDestroyed.getAndSet(true)) {
                    kcApp.prematureSessionEnd();
                    // Stop Current Session
                    service.endSession();
                }
            }
        });
    }

    /**
     * Registers a handler to handle session event messages from Kindle Connect SIP Web Page.
     * Takes appropriate action based on message type.
     *
     * @param eventType - the event type describing what action was taken
     */
    @JavascriptInterface
    public void onSessionEvent(final String eventType) {
        kcLogger.info("JSAudioInterface.onSessionEvent", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("onSessionEvent.run", "eventType: %s", eventType);

                KindleConnectApplication kcApp = (KindleConnectApplication) service
                        .getApplication();

                // Every event, known or not, is forwarded to processSessionEvent first; the
                // branches below only add timers, metrics and teardown.
                if (kcApp != null) {
                    kcApp.processSessionEvent(eventType);
                    // Event names match case-insensitively, so "Loaded" and "LOADED" both take
                    // this branch.
                    if ("loaded".equalsIgnoreCase(eventType)) {
                        metricsHelper.stopTimerAndPushToServer("LOAD_AUDIO_URL");
                        if (serviceUI != null)
                            serviceUI.cancelAudioTimer();
                    } else if ("started".equalsIgnoreCase(
                            eventType)) {
                        metricsHelper.startTiming("AUDIO_INIT_TIME");
                    } else if ("connected".equalsIgnoreCase(
                            eventType)) {
                        metricsHelper.stopTiming("AUDIO_INIT_TIME");
                        kcLogger.info("onSessionEvent.run",
                                "onSessionEvent called with eventType connected");
                        /**
                         *  stop the PRE_CONNECTING TIME timer when package receives event to move
                         * from pre-connecting to connecting
                         * */
                        MetricsHelper.getHelperInstance().stopTimerAndPushToServer(
                                "PRE_CONNECTING_TIME");
                    } else if ("terminated".equalsIgnoreCase(
                            eventType)) {
                        kcLogger.info("onSessionEvent.run",
                                "onSessionEvent called with eventType terminated");
                        // Destroys the audio WebView once; a second "terminated", or one arriving
                        // after sipCallFailed, does nothing here.
                        if (!alreadyDestroyed.getAndSet(true)) {
                            kcLogger.info("onSessionEvent.run",
                                    "calling serviceUI destroy webview from interface");
                            if (serviceUI != null)
                                serviceUI.destroyAudioWebView();
                            if (kcApp.getDoServiceCleanUp()) {
                                kcLogger.debug("onSessionEvent.run",
                                        "Starting the service for cleanup");
                                // The service restart for cleanup happens only when the
                                // application asks for it, and carries the int 2 under
                                // "purposeStr".
                                Intent intentToStartService = new Intent(kcApp,
                                        KindleConnectService.class);
                                intentToStartService.putExtra(Constants.PURPOSE, Constants.DISCONNECT_START);
                                kcApp.startService(intentToStartService);
                            }
                        }
                    } else if ("stopped".equalsIgnoreCase
                            (eventType)) {
                        kcLogger.info("onSessionEvent.run",
                                "onSessionEvent called with eventType stopped");
                        // A "stopped" event is handled exactly like a SIP failure, including the
                        // shared one-shot teardown.
                        sipCallFailed();
                    }
                }
            }
        });
    }

    /**
     * Handler with callback function for SIP status messages that are received.
     *
     * @param statusCode - Status code returned by SIP.
     * @param statusString - A description of what the status code means.
     */
    @JavascriptInterface
    public void onSipStatusReceived(final String statusCode, final String statusString) {
        kcLogger.info("JSAudioInterface.onSipStatusReceived", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.debug("onSipStatusReceived.run",
                        "Sip Call Returned with code [%s] and message [%s]", statusCode,
                        statusString);

                // The code arrives as a string; a non-numeric value makes parseInt throw
                // NumberFormatException inside this Runnable.
                int statusCodeAsInt = Integer.parseInt(statusCode);
                // Code 1002 gets its own path: it shows the no-audio screen and ends the session
                // without going through sipCallFailed.
                if (statusCodeAsInt == 1002) {
                    Util.showNoAudioActivity(service.getApplicationContext());
                    service.endSession();
                } else {
                    // Codes from 400 to 700 inclusive, or 1000 and above, count as failures; for
                    // example "180" is ignored, "486" records SIP_ERROR_400_STATUS and fails, and
                    // "700" or "1005" fail with no bucket counter.
                    if ((statusCodeAsInt >= 400 && statusCodeAsInt <= 700) ||
                            (statusCodeAsInt >= 1000)) {

                        if (statusCodeAsInt >= 400 && statusCodeAsInt < 500) {
                            metricsHelper.incrementAndRecord("SIP_ERROR_400_STATUS");
                        }
                        if (statusCodeAsInt >= 500 && statusCodeAsInt < 600) {
                            metricsHelper.incrementAndRecord("SIP_ERROR_500_STATUS");
                        }
                        if (statusCodeAsInt >= 600 && statusCodeAsInt < 700) {
                            metricsHelper.incrementAndRecord("SIP_ERROR_600_STATUS");
                        }

                        kcLogger.info("onSipStatusReceived.run", "Sip call failed");
                        sipCallFailed();
                    }
                }
            }
        });
    }

    /**
     * Forwards a packet statistic to JSInterfaceMetrics on the main thread, passing the toKCS flag
     * through unchanged.
     */
    @JavascriptInterface
    public void reportPacketData(final String key, final String val, final boolean rolling,
                                 final boolean toKCS) {
        kcLogger.info("JSAudioInterface.reportPacketData", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                JSInterfaceMetrics.reportPacketData(key, val, rolling, toKCS);
            }
        });
    }

    /**
     * Overload without toKCS, so JavaScript can use either argument count; JSInterfaceMetrics
     * decides the default.
     */
    @JavascriptInterface
    public void reportPacketData(final String key, final String val, final boolean rolling) {
        kcLogger.info("JSAudioInterface.reportPacketData", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                JSInterfaceMetrics.reportPacketData(key, val, rolling);
            }
        });
    }

    /**
     * Runs synchronously on the bridge thread because JavaScript needs the result; it reads
     * application state directly rather than posting.
     */
    @JavascriptInterface
    public boolean isVoIPCallCancelled() {
        kcLogger.info("isVoIPCallCancelled", "isvoipcallcanceled called");
        boolean isCancelled;
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();
        // The value returned is this first read; the log line calls isCallDone again, so the
        // logged value can differ if the state changes in between.
        isCancelled = kcApp.isCallDone();
        kcLogger.info("isVoIPCallCancelled", "Returned value to JS - %s",
                String.valueOf(kcApp.isCallDone()));
        return isCancelled;
    }

    /**
     * Destroys the audio WebView when JavaScript reports a hangup; unlike the terminated path it
     * does not touch the alreadyDestroyed latch.
     */
    @JavascriptInterface
    public void callCancelled() {
        kcLogger.info("JSAudioInterface.callCancelled", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("callCancelled.run",
                        "calling serviceUI destroy webview from interface when received hangup from JS");
                if (serviceUI != null)
                    serviceUI.destroyAudioWebView();
            }
        });
    }


    /**
     * Passes the quality color string from the page straight to serviceUI, which picks the
     * matching image.
     */
    @JavascriptInterface
    public void call_quality(final String color) {
        kcLogger.info("JSAudioInterface.call_quality", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("call_quality.run",
                        "calling serviceUI which pick the corresponding png image for the call quality");
                if (serviceUI != null)
                    serviceUI.call_quality(color);
            }
        });
    }


    /**
     * Handles the case where the audio page stays alive but carries no audio: it records the
     * metric, cleans up the application and ends the session.
     */
    @JavascriptInterface
    public void noAudioOnCall(final boolean isCallDropped) {
        kcLogger.info("JSAudioInterface.noAudioOnCall", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("noAudioOnCall.run",
                        "cleaning up application when audio webview does not terminate but there is no audio on call");
                metricsHelper.pushToServer("NO_AUDIO_DATA", 1);
                KindleConnectApplication kcApp = (KindleConnectApplication) service
                        .getApplicationContext();
                // Both flags are changed before the error screen is shown, so the screen starts
                // with the application already marked as crashed.
                kcApp.setShowHMD(false);
                kcApp.audioWebviewCrashed();
                // The JavaScript flag picks the screen: true shows the dropped-call screen, false
                // the assist-unavailable screen.
                if (isCallDropped)
                    Util.showCallDroppedActivity(kcApp);
                else
                    Util.showAssistUnavailable(kcApp);
                service.endSession();
            }
        });
    }

    /**
     * Relays a message from the audio page to the video session through serviceUI on the main
     * thread.
     */
    @JavascriptInterface
    public void audioMsgToVideo(final String msg) {
        kcLogger.info("JSAudioInterface.audioMsgToVideo", "called");
        this.mainLooperHandler.post(new Runnable() {
            public void run() {
                kcLogger.info("audioMsgToVideo.run",
                        "calling serviceUI to send message to video session");
                if (serviceUI != null)
                    serviceUI.audioMsgToVideo(msg);
            }
        });
    }

    /**
     * Returns the platform's incremental build string so the page can see the device software
     * build.
     */
    @JavascriptInterface
    public String getSoftwareVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * Blocks the bridge thread and returns whether the default media device is selected.
     */
    @JavascriptInterface
    public boolean getDefaultMediaDeviceStatus() {
        KindleConnectApplication kcApp = (KindleConnectApplication) service.getApplicationContext();
        boolean status;
        // If the selection flag is already updated, the stored value is returned at once with no
        // wait.
        if (kcApp.isDeviceSelectionFlagUpdated()) {
            kcLogger.info("getDefaultMediaDeviceStatus",
                    "Media Devices updated " + kcApp.isDefaultMediaDeviceSelected());
            status = kcApp.isDefaultMediaDeviceSelected();
        } else {
            kcLogger.info("getDefaultMediaDeviceStatus",
                    "Media Devices updated " + kcApp.isDefaultMediaDeviceSelected());
            kcLogger.info("getDefaultMediaDeviceStatus",
                    "Polling for device selection to be completed");
            // Otherwise it waits a single 300 ms and then returns whatever value is stored,
            // whether or not the flag has since been updated.
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            status = kcApp.isDefaultMediaDeviceSelected();
        }
        kcLogger.info("JSAudioInterface.getDefaultMediaDeviceStatus", "status: " + status);
        return status;
    }

    /**
     * Both results send the same CLOSE_CS_APP broadcast; only the message text says whether
     * microphone access succeeded or failed.
     */
    @JavascriptInterface
    public void callbackForGetUserMedia(final boolean value) {
        kcLogger.info("JSAudioInterface.callbackForGetUserMedia", "called");
        this.mainLooperHandler.post(new Runnable() {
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
}
