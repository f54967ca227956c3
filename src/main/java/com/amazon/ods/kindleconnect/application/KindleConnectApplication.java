/*
 * Holds the state of a single support call, from binding to the server through queueing and agent
 * connection to teardown, in one Application object that outlives the activities using it. Every
 * call-related value lives in a nullable session object: bindToServer creates it, and tearDown
 * nulls it, so most getters guard against null and fall back to a default. The session status
 * moves through binding, rebinding, queueing, connected and terminated states as service
 * callbacks, webview events and user actions arrive. Almost every end path goes through
 * cleanupSession, which runs tearDown once, and exits the process when a webview has crashed.
 * Network requests are wrapped as callables and handed to TaskExecutor instead of being run on the
 * caller's thread.
 */
package com.amazon.ods.kindleconnect.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.amazon.dcp.settings.SettingsCache;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.activity.BindTimeOutTimerTask;
import com.amazon.ods.kindleconnect.control.EventDispatcher;
import com.amazon.ods.kindleconnect.dcp.DCPSettingsReader;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsConstants;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;
import com.amazon.ods.kindleconnect.tcomm.BindDeviceAPIcallback;
import com.amazon.ods.kindleconnect.tcomm.CallBack;
import com.amazon.ods.kindleconnect.tcomm.KCSCommunicator;
import com.amazon.ods.kindleconnect.tcomm.KCSEndPoint;
import com.amazon.ods.kindleconnect.tcomm.KCSRequestCreator;
import com.amazon.ods.kindleconnect.tcomm.RecoverSessionAPIcallback;
import com.amazon.ods.kindleconnect.tcomm.ServiceApiResponseHandler;
import com.amazon.ods.kindleconnect.tcomm.TaskExecutor;
import com.amazon.ods.kindleconnect.tcomm.TcommSetup;
import com.amazon.ods.kindleconnect.tcomm.data.BindDeviceResponseData;
import com.amazon.ods.kindleconnect.tcomm.data.ConnectDeviceResponseData;
import com.amazon.ods.kindleconnect.tcomm.data.EventDataList;
import com.amazon.ods.kindleconnect.tcomm.data.OperatingHoursData;
import com.amazon.ods.kindleconnect.tcomm.data.RecoverSessionResponseData;
import com.amazon.ods.kindleconnect.util.AudioStreamState;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.DeviceHelper;
import com.amazon.ods.kindleconnect.util.HMDChoice;
import com.amazon.ods.kindleconnect.util.LogSender;
import com.amazon.ods.kindleconnect.util.MobileConnectionHelper;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.util.Util;
import com.amazon.ods.kindleconnect.util.VideoStreamState;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

/**
 * The application class, holding the global state of the current session.
 *
 */
public class KindleConnectApplication extends Application {
    /**
     * instance of kcLogger.
     */
    private static final KCLogger kcLogger = new KCLogger("KCAPP.KindleConnectApplication");

    /**
     * Event dispatcher variable.
     */
    private EventDispatcher eventDispatcher;

    /**
     * Extras passed from the parent app.
     */
    private Bundle parentAppExtras;

    /**
     * Variable for screen capture video width.
     */
    private int screenCaptureWidth = 0;

    /**
     * Variable for screen capture video height.
     */
    private int screenCaptureHeight = 0;

    /**
     * Default audio media device selection flag.
     */
    private boolean isDefaultMediaDeviceSelected;
    /**
     * Set to true by setDefaultMediaDeviceSelected and never reset in this class, so callers can
     * tell whether the default-device flag was ever set. Until then, the false in
     * isDefaultMediaDeviceSelected is just the field's initial value.
     */
    private boolean isDeviceSelectionFlagUpdated;

    /**
     * Flag to track if we are in demo mode.
     */
    private boolean isDemoMode;

    /**
     * Information about the current session, null when there is no session.
     */
    private SessionInformation sInfo;


    //Metrics Helper object
    private MetricsHelper metricsHelper;

    /**
     * Maintains state of whether the device is in the process of tear down or not
     */
    private boolean isInTearDown;

    /**
     * Runs once per process before any activity or service, so the statics set up here are ready
     * before any session starts.
     */
    @Override
    public void onCreate() {
        // The superclass call has to come first so the Application is fully created before its
        // context is handed to SettingsCache.
        super.onCreate();
        // Setting up dcp settings cache
        SettingsCache.setContext(getApplicationContext());
        // Initialises the MAP identity library with this Application as context; the later server
        // calls run after this.
        MAPInit.getInstance(this).initialize();
    }


    /**
     * Returns null both when no session exists and when the session has no id yet; bindComplete
     * stores the id once a non-empty one arrives.
     */
    public String getKcsId() {
        return (sInfo != null) ? sInfo.getKCSId() : null;
    }

    /**
     * Setter method to store the event dispatcher instance.
     * @param eventDispatcher An eventDispatcher instance
     */
    public void setEventDispatcherInstance(EventDispatcher eventDispatcher) {
        // Kept as a plain field so any component holding the Application can reach the same
        // dispatcher; it is not tied to the session and survives tearDown.
        this.eventDispatcher = eventDispatcher;
    }
    /**
     * Getter method to retrieve the event dispatcher instance.
     * @return eventDispatcher instance
     */
    public EventDispatcher getEventDispatcherInstance() {
        return this.eventDispatcher;
    }

    /**
     * Method to check whether the call is done or not.
     * @return call done as boolean
     */
    public boolean isCallDone() {
        // Defaults to true, so having no session at all counts as a finished call.
        boolean returnValue = true;
        if (sInfo != null) {
            SessionStatus sessionStatus = sInfo.getSessionStatus();
            // Only these four terminal states count as done. DROPPED and
            // TERMINATED_BY_AUDIO_WEBVIEW_CRASH are not listed, so a session in either state still
            // reports false here until tearDown nulls it.
            if (sessionStatus == SessionStatus.TERMINATED_BY_USER
                     || sessionStatus == SessionStatus.TERMINATED_BY_FAILURE
                     || sessionStatus == SessionStatus.TERMINATED_BY_AGENT
                     || sessionStatus == SessionStatus.TERMINATED_NO_CONTACT_SETUP) {
                returnValue = true;
            } else {
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     *
     * This method determines if the call is getting setup.If its not, it means call has exited(canceled/terminated).
     * Users may choose to cancel a call after clicking on preConnectDialog.
     * @return boolean - true if call is setting up call.False otherwise.
     */
    public boolean isCallGettingConnected() {
        // With no session this also returns true, so a caller that checks it before bindToServer
        // sees the call as still setting up.
        boolean returnValue = true;
        if (sInfo != null) {
            SessionStatus sessionStatus = sInfo.getSessionStatus();
            // Covers only the states from the service starting to the agent joining. BINDING,
            // BOUND, REBINDING and CONNECTED all give false, as does any terminated state.
            if (sessionStatus == SessionStatus.AGENT_JOINING
                     || sessionStatus == SessionStatus.CONNECTING
                     || sessionStatus == SessionStatus.IN_QUEUE
                     || sessionStatus == SessionStatus.PLACING_CALL
                     || sessionStatus == SessionStatus.STARTING) {
                returnValue = true;
            } else {
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * This method determines if user cancelled the call.
     * @return boolean True if call was cancelled by user or there is no session. False otherwise.
     */
    public boolean isCallCanceledByUser() {
        // As the other status checks do, a missing session yields true, so after tearDown every
        // call looks as though the user cancelled it.
        boolean returnValue = true;
        if (sInfo != null) {
            SessionStatus sessionStatus = sInfo.getSessionStatus();
            if (sessionStatus == SessionStatus.TERMINATED_BY_USER) {
                returnValue = true;
            } else {
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * Marks the call as terminated by the user and stops the mobile connection.
     */
    public void cancelCall() {
        // Does nothing without a session. The status is set before the mobile connection stops, so
        // anything that checks the status while that stop is in progress already sees the user's
        // cancellation.
        if (sInfo != null) {
            sInfo.setSessionStatus(SessionStatus.TERMINATED_BY_USER);
            MobileConnectionHelper.stopMobileConnection();
        }
    }

    /**
     * Setup Websocket and establish communication with server.
     * Mark call status as binding.
     * @param callback Callback that handles bindDevice API call.
     */
    private void makeBindCall(BindDeviceAPIcallback callback) {
        // Only one caller shown, bindToServer, reaches this, and only just after creating the
        // session; the null branch guards against later use.
        kcLogger.debug("makeBindCall", "starting new request", "kcsId", getKcsId());
        if (sInfo != null) {
            // The retry count starts over for each fresh bind, so makeRetryBeforeBindDeviceCall
            // allows its full number of attempts per session.
            sInfo.resetWebSocketRetryCounter();
            sInfo.setSessionStatus(SessionStatus.BINDING);
            // The socket setup runs on the executor and reports through the callback. The request
            // time is stamped after the task is queued, and bindToServer later measures the bind
            // timeout from that stamp.
            TaskExecutor.execute(TcommSetup.setUpWebSocket(this, callback));
            sInfo.setLastRequestTime(System.nanoTime());
        } else {
            // With no session the callback fails right away, with no network work.
            callback.fail();
        }
    }

    /**
     * Re-establishes the websocket for a live session and uses the RecoverSession inner class as
     * the callback, which restores or tears down the state when the result arrives.
     */
    public void makeRecoverSessionCall() {
        kcLogger.debug("makeRecoverSessionCall", "called", "kcsId", getKcsId());
        RecoverSessionAPIcallback callback = new RecoverSession();
        // With no session or a terminal status, the new callback's fail runs straight away. It
        // changes no state then, since the session is null or not REBINDING.
        if ((sInfo != null) && validStateToRecoverSession()) {
            kcLogger.debug("makeRecoverSessionCall", "valid state to recover session",
                          "kcsId", getKcsId(), "hostName", sInfo.getHostname());
            // metricsHelper is assigned only in createStartMetrics, which bindToServer calls when
            // it creates a session, so a live session always has a helper before this line runs.
            metricsHelper.incrementAndRecord("CREATE_RECOVER_SESSION");
            // The pre-recovery status is saved only on the first attempt. If a second recovery
            // starts while still REBINDING, the saved status stays the one from before the first
            // attempt rather than becoming REBINDING itself.
            if (getSessionStatus() != SessionStatus.REBINDING) {
                sInfo.setPreviousStatus(getSessionStatus());
            }
            sInfo.setSessionStatus(SessionStatus.REBINDING);
            // Uses the same socket setup as the first bind but with the recover-session callback,
            // so the result is handled by RecoverSession.pass or fail.
            TaskExecutor.execute(TcommSetup.setUpWebSocket(this, callback));
            sInfo.setLastRequestTime(System.nanoTime());
        } else {
            kcLogger.debug("makeRecoverSessionCall",
                          "invalid state to recover session.");
            callback.fail();
        }
    }

    //Return true in valid state to RecoverSession, false otherwise
    private boolean validStateToRecoverSession() {
        // getSessionStatus maps a missing session to UNINITIALIZED, so this also returns false
        // when there is no session.
        SessionStatus sessionStatus = getSessionStatus();
        // Recovery is refused for a session that never started, one that was dropped, and every
        // terminated state. Every other status, including BINDING, BOUND and REBINDING, may be
        // recovered.
        return ((sessionStatus != SessionStatus.UNINITIALIZED)
                && (sessionStatus != SessionStatus.DROPPED)
                && (sessionStatus != SessionStatus.TERMINATED_NO_CONTACT_SETUP)
                && (sessionStatus != SessionStatus.TERMINATED_BY_USER)
                && (sessionStatus != SessionStatus.TERMINATED_BY_AGENT)
                && (sessionStatus != SessionStatus.TERMINATED_BY_FAILURE)
                && (sessionStatus != SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH)
        );
    }

    /**
     * Retries websocket connection before calling bindDevice API.
     * @param callback Callback that handles bindDevice API call.
     */
    public void makeRetryBeforeBindDeviceCall(CallBack callback) {
        // Called after a websocket attempt before bind failed; it either retries the setup or
        // gives up by calling the callback's fail.
        kcLogger.debug("makeRetryBeforeBindDeviceCall", "websocket retry attempt");
        // A BOUND session or a missing one falls into the else branch, which cleans the session up
        // instead of retrying.
        if (sInfo != null && getSessionStatus() != SessionStatus.BOUND) {
             sInfo.incrementWebsocketRetryCounter();
            // The counter is incremented before the check, so it counts attempts made. If the
            // counter reads 2 after the increment, another socket setup is queued; at 3 or more
            // the retries stop.
            if (sInfo.getWebSocketRetryCounter() < Constants.MAX_SOCKETCONNECT_ATTEMPT_RETRY) {
                kcLogger.debug("makeRetryBeforeBindDeviceCall",
                              "websocket retry before bind",
                              "Attempt", sInfo.getWebSocketRetryCounter());
                sInfo.setSessionStatus(SessionStatus.BINDING);
                TaskExecutor.execute(TcommSetup.setUpWebSocket(this, callback));
                sInfo.setLastRequestTime(System.nanoTime());
            } else {
                kcLogger.debug("makeRetryBeforeBindDeviceCall",
                              "websocket retry before bind, exceeded max no of attempts.");
                // The status stays BINDING even when the retries are exhausted, so whatever the
                // callback's fail does sees the session as still binding.
                sInfo.setSessionStatus(SessionStatus.BINDING);
                callback.fail();
            }
        } else {
            kcLogger.debug("makeRetryBeforeBindDeviceCall",
                          "sInfo is null or Session is not bound. This case should not occur, but still cleaning");
            // cleanupSession only tears down when a session exists, so with a null session this
            // just logs.
            cleanupSession();
        }
    }

    /**
     *
     * Sends an end remote session request for the given session.
     * @param kcsId Id of the session to end.
     */
    private void makeEndCall(String kcsId) {
        // The handler is given only the application context, with nulls for the other arguments.
        ServiceApiResponseHandler serviceApiResponseHandler = new ServiceApiResponseHandler(
                getApplicationContext(), null, null);
        kcLogger.error("endSession", "kcsId", kcsId);
        // A null id sends nothing; an id is set only once bindComplete gets a non-empty one from
        // the server.
        if (kcsId != null) {
            // Builds an end-remote-session request for the id and sends it to the default
            // endpoint; the request runs on the executor, so this method returns without waiting
            // for a reply.
            Callable<Boolean> sessionEndCallable = KCSCommunicator.getServiceApiCaller(getApplicationContext(), KCSRequestCreator.createEndRemoteSessionRequest("DEVICE", kcsId), KCSEndPoint.getDefaultEndPoint(getApplicationContext()), serviceApiResponseHandler);
            TaskExecutor.execute(sessionEndCallable);
        }
    }

    /**
     *
     * Called when the service is unavailable. Marks the session as failed and cleans it up, unless a webview crashed.
     */
    public void serviceUnavailable() {
        // A webview crash takes precedence. If either the audio or the video webview crashed, the
        // status is left as is so cleanupSession can still see the crash and exit the process.
        if (sInfo != null && SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH != sInfo.getSessionStatus() && !hasVideoWebviewCrashed()) {
            kcLogger.info("serviceUnavailable", "Service is unavailable", "state", sInfo.getSessionStatus());
            // Marks the failure before cleanup, so tearDown's log line shows
            // TERMINATED_BY_FAILURE.
            sInfo.setSessionStatus(SessionStatus.TERMINATED_BY_FAILURE);
            cleanupSession();
        } else {
            kcLogger.info("serviceUnavailable", "sInfo is null");
        }
    }

    /**
     * Deregisters the channel and cleans up the websocket.
     */
    private void tcommShutDown() {
        // The channel is deregistered on the calling thread; only the websocket cleanup is
        // deferred to the executor.
        TcommSetup.deregisterChannel(getApplicationContext());
        Callable<Boolean> cleanupCallable = TcommSetup.cleanUpWebSocket(getApplicationContext(), KCSEndPoint.getDefaultEndPoint(getApplicationContext()));
        TaskExecutor.execute(cleanupCallable);
    }

    /**
     * After Audio HMD has been collected, call this to clean up.
     */
    public void hmdSubmitted() {
        // Routed through cleanupSession so the teardown guard and the webview-crash exit apply
        // here too.
        cleanupSession();
    }

    /**
     * Creates a new session and binds to the server if there is no session yet; otherwise only logs the state of
     * the existing session.
     * @param cb Callback that handles response from bindDevice API call.
     * @param trainingDevice whether the session is on a training device
     */
    public synchronized void bindToServer(BindDeviceAPIcallback cb, boolean trainingDevice) {
        // We are not in the middle of a call
        if (sInfo == null) {
            kcLogger.info("bindToServer", "Creating a new session");
            // The session has to exist before the next steps, because setNetworkType and
            // makeBindCall both do nothing or fail when the session is null.
            sInfo = new SessionInformation(trainingDevice, getApplicationContext());
            setNetworkType(Util.getNetworkType(getApplicationContext()));
            // Also assigns metricsHelper, which later recovery and agent-info handling use without
            // a null check.
            createStartMetrics();
            // The channel is registered before the bind call opens the websocket, and
            // tcommShutDown undoes both in tearDown.
            TcommSetup.registerChannel(getApplicationContext());
            makeBindCall(cb);
        }
        else {
            kcLogger.info("bindToServer", "Existing session");
            // Only a BINDING session gets a timing check. The time since the last request is in
            // nanoseconds, so the default of 4000000000 is four seconds; for example, a diff of
            // 5000000000 logs the warning. The session is not reset in either case.
            if (sInfo.getSessionStatus() == SessionStatus.BINDING) {
                long diff = (System.nanoTime() - sInfo.getLastRequestTime());
                long bindTimeout = SettingsCache.getInstance().
                        getLongValue("bindTimeout", Constants.FOUR_SECONDS);

                if (diff > bindTimeout) {
                    kcLogger.warn("bindToServer",
                            "Waited bind to complete for 4 seconds.");
                } else {
                    kcLogger.info("bindToServer", "Session already in progress:" + sInfo);
                }
            }
        }
    }

    /**
     * Pushes the metrics for the start of a new session:
     * BIND_ATTEMPTED - one more bind attempt
     * CONNECT_VERSION - version of kindleconnect app
     * ALREADY_ON_CALL_PERCENT - pushed as 0
     * BIND_TIME - timer started here
     */
    private void createStartMetrics() {
        // Sets the helper before any metric is pushed, and the rest of the class uses this same
        // field.
        metricsHelper = MetricsHelper.getHelperInstance();
        try {
            // Writes the app version into a shared static that other classes may read. For
            // example, versionName 2.1 gives VERSION_2.1, and a failed lookup gives VERSION_ERROR.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            MetricsConstants.CONNECT_VERSION = "VERSION_" + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MetricsConstants.CONNECT_VERSION = "VERSION_ERROR";
        }
        // BIND_ATTEMPTED and the version metric are pushed as 1 and ALREADY_ON_CALL_PERCENT as 0.
        // BIND_TIME is only started here, and this class never stops it.
        metricsHelper.pushToServer("BIND_ATTEMPTED", 1);
        metricsHelper.pushToServer(MetricsConstants.CONNECT_VERSION,1);
        metricsHelper.pushToServer("ALREADY_ON_CALL_PERCENT", 0);
        metricsHelper.startTimerForPushToServer("BIND_TIME");
    }

    /**
     * Removes the call from the queue, ends the remote session and cleans up the platform state.
     */
    public synchronized void cleanUp() {
        if (sInfo != null) {
            // Cancels the queued callback before ending the session, which uses the contact token
            // while the session id is still available.
            removeCallFromQueue();
            makeEndCall(sInfo.getKCSId());
        }
        // Platform cleanup runs even when there is no session.
        PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(this);
        platformObj.cleanUp();
    }

    /**
     * All state gets re-initialized to null after this point.
     */
    private synchronized void tearDown() {
        kcLogger.debug("tearDown", "Session ended, clearing state after this point:" + sInfo);
        isInTearDown = true;
        if (sInfo != null) {
            // Same server steps as cleanUp: cancel the queued callback, then end the remote
            // session with the current id.
            removeCallFromQueue();
            makeEndCall(sInfo.getKCSId());
        }
        PlatformInterface platformObj = PlatformFactory.getDeviceSpecObj(this);
        platformObj.cleanUp();
        // Cancels the ping and inactivity futures stored on the session; both have to go before
        // the session is set to null, or nothing would hold them.
        cancelTcommPingTask();
        cancelInactivityFuture();
        //clean metrics
        kcLogger.info("tearDown", "Cleaning up metrics");
        // Any collected metrics are recorded before finishing, so they are not lost.
        MetricsHelper helper = MetricsHelper.getHelperInstance();
        if (helper != null) {
            helper.recordAllMetrics();
            metricsHelper.finish();
        }
        // The websocket is closed after the end-session and cancel requests were queued; all of
        // these run on the executor.
        tcommShutDown();
        kcLogger.info("tearDown", "Completed session cleanup");
        // From here on every getter takes its no-session path, and the next bindToServer creates a
        // new session.
        sInfo = null;
        // Logs are sent after the state is cleared; the flag is reset last so that later calls to
        // cleanupSession go through normally.
        LogSender.sendLogs(getApplicationContext());
        // Reset the flag to false here
        isInTearDown = false;
    }

    /**
     * Successful bindToServer() call. Update the sessionInformation object with the response.
     *
     * @param bindResponseData response to a bindDevice request
     */
    public void bindComplete(BindDeviceResponseData bindResponseData) {
        // Ignores a late bind reply that arrives after teardown, since getSessionStatus reports
        // UNINITIALIZED when there is no session.
        if (getSessionStatus() != SessionStatus.UNINITIALIZED) {
            // The status becomes BOUND only when the reply holds a non-empty id; a reply without
            // one still updates the wait times and other fields below.
            if (!Util.isStringEmpty(bindResponseData.getKcsId())) {
                sInfo.setSessionStatus(SessionStatus.BOUND);
                sInfo.setKCSId(bindResponseData.getKcsId());
            }
            // The server sends milliseconds: a threshold of "90000" is stored as 90.0 seconds.
            // Float.parseFloat throws NumberFormatException on any non-numeric value, and this
            // method does not catch it.
            String waitTime = bindResponseData.getThresholdWaitTime();
            if (!Util.isStringEmpty(waitTime)) {
                //We will receive times in milliseconds. Converting that to seconds
                sInfo.setThresholdWaitTime(Float.parseFloat(waitTime) / 1000.0F);
            }
            waitTime = bindResponseData.getEstimatedWaitTime();
            if (!Util.isStringEmpty(waitTime)) {
                //We will receive times in milliseconds. Converting that to seconds
                sInfo.setWaitTime(Float.parseFloat(waitTime) / 1000.0F);
            }
            sInfo.setOperatingHours(bindResponseData.getHours());
            sInfo.setHostname(bindResponseData.getHostname());
            // A successful bind resets the retry count, so later websocket retries start from
            // zero.
            sInfo.resetWebSocketRetryCounter();
            sInfo.setDisableHmd(bindResponseData.getDisableHmd());
            sInfo.setHmdThresholdInSecs(bindResponseData.getHmdThreshold());
        }
    }

    /**
     * @return SessionStatus as enum. If session info is null, returns uninitialized.
     */
    public SessionStatus getSessionStatus() {
        // Used by most checks in this class to tell whether a session exists; any state test
        // against UNINITIALIZED is really a null test on the session.
        return (sInfo != null) ? sInfo.getSessionStatus() : SessionStatus.UNINITIALIZED;
    }

    /**
     * Returns the operating hours object.
     *
     * @return list of operating hours if session is not null.
     */
    public List<OperatingHoursData> getOperatingHours() {
        // Unlike most getters this one has no null check and needs an existing session.
        return sInfo.getOperatingHours();
    }

    /**
     * Stores the contact information received in a connectDevice response.
     *
     * @param cResp response for a connectDevice ServiceAPI call.
     */
    public void setContactInfo(ConnectDeviceResponseData cResp) {
        // Handles the connect-device reply: an empty contact token ends the session setup as
        // TERMINATED_NO_CONTACT_SETUP, and otherwise it moves the call to PLACING_CALL with the
        // stream URLs stored.
        if (sInfo != null) {
            String contactContextToken = cResp.getcontactContextToken();
            if (Util.isStringEmpty(contactContextToken)) {
                sInfo.setSessionStatus(SessionStatus.TERMINATED_NO_CONTACT_SETUP);
                kcLogger.error("setContactInfo", "contact ID was null" + cResp);
            } else {
                //Fetching the automation url and if it is there append the device serial number
                String kcVideoUrl = DCPSettingsReader.getKey("automationUrl", null);
                if(!kcVideoUrl.equals(" ")) {
                    String dsn = DeviceHelper.getRawSerialNumberDetails();
                    kcVideoUrl = kcVideoUrl.concat("?dsn=" + dsn);
                    kcLogger.debug("onConnectSuccess", "Found the DCP setting for automation url", "kcVideoURL", kcVideoUrl);
                }
                sInfo.setSessionStatus(SessionStatus.PLACING_CALL);
                sInfo.setContactContextToken(contactContextToken);

                // A combined stream stores one URL and clears nothing else; separate streams store
                // the audio and video URLs. The flag set here is what isCombinedWebView returns
                // later.
                if ("true".equalsIgnoreCase(cResp.getCombinedStream())) {
                    sInfo.setCombinedURL(cResp.getCombinedUrl());
                    sInfo.setIsCombinedURL(true);
                } else {
                    sInfo.setAudioURL(cResp.getAudioUrl());
                    sInfo.setVideoURL(cResp.getVideoUrl());
                    sInfo.setIsCombinedURL(false);
                }

                // On a mobile network the connection is started with whichever URL will carry the
                // audio: the combined URL when combined, otherwise the audio URL. cancelCall later
                // stops it.
                if (isNetworkTypeMobile()) {
                    MobileConnectionHelper helper = MobileConnectionHelper.getInstance(this,
                        (this.isCombinedWebView()) ? this.getCombinedUrl() : this.getAudioURL());
                    helper.startMobileConnection();
                }
                String estimatedWaitTime = cResp.getEstimatedWaitTime();
                if (!Util.isStringEmpty(estimatedWaitTime)){
                    // The connect reply's wait time replaces the one from bind, converted in the
                    // same way, for example "120000" becomes 120.0 seconds.
                    sInfo.setWaitTime(Float.parseFloat(estimatedWaitTime) / 1000.0F);
                }
            }
        }
    }

    /**
     * When agent connects to the call he provides the video/photo URL and name, which are stored here.
     * @param eventDataListList list of parsed AgentInfo from the parsed SNS response.
     */
    public void setAgentInfo(List<EventDataList> eventDataListList) {

        // Each entry holds a property name and a list of values; only the first value is read, so
        // a property with an empty value list would throw here.
        if (eventDataListList != null && eventDataListList.size() > 0) {
            for (EventDataList eventDataList : eventDataListList) {
                if ("VideoUrl".equals(eventDataList.getEventDataProperty())) {
                    String videoUrl = eventDataList.getEventDataValue().get(0);
                    if (!Util.isStringEmpty(videoUrl)){
                        kcLogger.info("setAgentInfo", "VideoOnlyCall VideoUrl of the agent received " + videoUrl);
                        // An empty agent video URL keeps the URL already stored from the connect
                        // reply.
                        sInfo.setVideoURL(videoUrl);
                    }
                }
                if ("AgentName".equals(eventDataList.getEventDataProperty())) {
                    String agentName = eventDataList.getEventDataValue().get(0);
                    if (!Util.isStringEmpty(agentName)) {
                        sInfo.setAgentName(agentName);
                        sInfo.setAgentNameStatus(true);
                        // An agent named exactly "Tech Advisor" is counted as SAW_DEFAULT_NAME
                        // too, just as when the name is missing and the string resource is used.
                        if (agentName.equals("Tech Advisor")){
                            metricsHelper.incrementAndRecord("SAW_DEFAULT_NAME");
                        }
                    } else {
                        kcLogger.warn("startCall",
                                "No agent name received through SNS. Setting default name");
                        // The name-received flag is set only for a non-empty name, so a default
                        // name here leaves getAgentNameStatus false.
                        sInfo.setAgentName(this.getString(R.string.test_csa_name));
                        metricsHelper.incrementAndRecord("SAW_DEFAULT_NAME");
                    }
                }
                if ("AgentPictureURL".equals(eventDataList.getEventDataProperty())) {
                    String agentURL = eventDataList.getEventDataValue().get(0);
                    sInfo.setAgentPhotoURL(agentURL);
                }

                // SNS delivery is noted only for the JoinSuccessFromSNS event type, compared
                // without regard to case.
                if ("EventType".equals(eventDataList.getEventDataProperty())
                        && eventDataList.getEventDataValue().get(0).equalsIgnoreCase("JoinSuccessFromSNS")) {
                    kcLogger.info("setAgentInfo", "Agent info received through SNS");
                    sInfo.setSnsAgentInfoReceived(true);
                }

            }
        }
    }

    /**
     * Store the real time wait time information which arrives in the SNS message.
     * @param eventDataListList List of eventDataList objects to be stored.
     */
    public void setRealTimeWaitTimeInformation(List<EventDataList> eventDataListList) {

        // Both values must be present in the same list. If a property repeats, the last one wins.
        String estimatedWaitTime = null;
        String queuePosition = null;

        if (eventDataListList != null && eventDataListList.size() > 0) {
            for (EventDataList eventDataList : eventDataListList) {
                if ("EstimatedWaitTime".equals(eventDataList.getEventDataProperty())) {
                    estimatedWaitTime = eventDataList.getEventDataValue().get(0);
                }
                if ("QueuePosition".equals(eventDataList.getEventDataProperty())) {
                    queuePosition = eventDataList.getEventDataValue().get(0);
                }
            }

            // Integer.parseInt requires a whole number: "45" is stored as 45 seconds, while "45.5"
            // throws NumberFormatException. The updated flag lets a poller see new data, and
            // setRealTimeWaitTimeUpdated clears it.
            if (estimatedWaitTime != null && queuePosition != null && sInfo != null) {
                sInfo.setRealTimeWaitTimeInSec(Integer.parseInt(estimatedWaitTime));
                sInfo.setQueuePosition(queuePosition);
                sInfo.setRealTimeWaitTimeUpdated(true);
                kcLogger.info("RealTimeWaitTime", "Setting WaitTime: "
                        + estimatedWaitTime + " QueuePosition: " + queuePosition);
            }
        }
    }

    /**
     * Returns whether the real time wait time information has been updated.
     */
    public boolean isRealTimeWaitTimeUpdated() {
        return (sInfo != null) ? sInfo.isRealTimeWaitTimeUpdated() : false;
    }

    /**
     * sets the realtime wait time update flag.
     * @param isRealTimeWaitTimeUpdated whether realtime wait time has been updated
     */
    public void setRealTimeWaitTimeUpdated(boolean isRealTimeWaitTimeUpdated) {
        if (sInfo != null) {
            sInfo.setRealTimeWaitTimeUpdated(isRealTimeWaitTimeUpdated);
        }
    }

    /**
     * Get real time wait time from SNS in seconds.
     * @return the current real time wait time in seconds
     */
    public int getRealTimeWaitTime() {
        // Zero, not NaN as in getWaitTime, stands for no session here.
        return (sInfo != null) ? sInfo.getRealTimeWaitTimeInSec() : 0;
    }

    /**
     * getter method for agent name if we have a sInfo object.
     * We might be more than the first iteration of the application, in which case we may not have an sInfo object.
     * Return null in that case
     * @return CSA name
     */
    public String getAgentName() {
        String agentName = (sInfo != null) ? sInfo.getAgentName() : null;
        return agentName;
    }

    /**
     * getter method for agent photo URL. Requires an sInfo object.
     * @return photo URL
     */
    public String getAgentPhotoURL() {
        // Needs an existing session; with none, this throws a NullPointerException.
        return sInfo.getAgentPhotoURL();
    }

    /**
     * if we are in a valid state, then it definitely means that the customer service
     * agent terminated.
     */
    public void agentTerminatedSession() {
        // Sets the status only, with no cleanup; isCleaning and isProperlyTerminated will then
        // report true until some path calls cleanupSession.
        if (sInfo != null) {
            sInfo.setSessionStatus(SessionStatus.TERMINATED_BY_AGENT);
        }
    }

    /**
     * Returns the audio URL from the sessionInformation object. We don't have the audio URL until we have the
     * sessionInformation object created and it is updated from the server.
     * @return audio URL if sInfo is not null
     */
    public String getAudioURL() {
        // Goes through getSessionStatus, which is the same as a null test on the session.
        return (getSessionStatus() != SessionStatus.UNINITIALIZED) ? sInfo.getAudioURL() : null;
    }

    /**
     * Returns the video URL from the sessionInformation object. We don't have the video URL until we have the
     * sessionInformation object created and is updated from the server.
     * @return video URL if sInfo is not null
     */
    public String getVideoUrl() {
        return (getSessionStatus() != SessionStatus.UNINITIALIZED) ? sInfo.getVideoURL() : null;
    }

    /**
     * Getter to return the status of CombinedURL flag.
     * @return True or False depending on whether or not the service notifications
     *         contains a combined_streaming attribute or not. False if the sInfo
     *         object is null or if the attribute is not present in the service notifications.
     */
    public boolean isCombinedWebView() {
        return (sInfo != null) ? sInfo.isCombinedURL() : false;
    }

    /**
     * Getter for the combined webview url.
     * @return The combined URL (audio+video) if it exists, null otherwise.
     */
    public String getCombinedUrl() {
        return (getSessionStatus() != SessionStatus.UNINITIALIZED) ? sInfo.getCombinedURL() : null;
    }

    /**
     * Returns the bandwidth test URL from the sessionInformation object.
     * @return bandwidth test URL if sInfo is not null, null otherwise.
     */
    public String getBandwidthTestUrl() {
        return (sInfo != null) ? sInfo.getBandwidthTestURL() : null;
    }

    /**
     * Setter for the bandwidth test URL.
     * @param url The new bandwidth test URL if sInfo is not null
     */
    public void setBandwidthTestUrl(String url) {
        if (sInfo != null) {
            sInfo.setBandwidthTestURL(url);
        }
    }

    /**
     * Called on session events while in webview
     * @param name event name
     */
    public void processSessionEvent(String name) {
        // Maps webview session events to the audio state: started also sets the session to
        // STARTING, connected means IN_QUEUE for audio only, and terminated and stopped both mean
        // TERMINATED. Any other name is ignored, and so is any name when there is no session.
        if (getSessionStatus() != SessionStatus.UNINITIALIZED) {
            if ("started".equalsIgnoreCase(name)) {
                sInfo.setAudioStatus(AudioStreamState.STARTING);
                sInfo.setSessionStatus(SessionStatus.STARTING);
            } else if ("connected".equalsIgnoreCase(name)) {
                sInfo.setAudioStatus(AudioStreamState.IN_QUEUE);
            } else if ("terminated".equalsIgnoreCase(name)) {
                sInfo.setAudioStatus(AudioStreamState.TERMINATED);
            } else if ("stopped".equalsIgnoreCase(name)) {
                sInfo.setAudioStatus(AudioStreamState.TERMINATED);
            }
        }
    }

    /**
     *
     * Mark the status of the call as dropped and clean up the session.
     */
    public void dropCall() {
        // Marks both streams and the session before cleanup, so tearDown's log shows the drop.
        // DROPPED is not a webview crash, so the process keeps running unless the video webview
        // crash flag is set.
        if (sInfo != null) {
            sInfo.setAudioStatus(AudioStreamState.TERMINATED);
            sInfo.setVideoStatus(VideoStreamState.DISCONNECTED);
            sInfo.setSessionStatus(SessionStatus.DROPPED);
            cleanupSession();
        }
    }

    /**
     *
     * Mark the status of the call as connecting.
     */
    public void connectingTheCall() {
        if (sInfo != null) {
            sInfo.setSessionStatus(SessionStatus.CONNECTING);
        }
    }

    /**
     *
     * Mark the status of the call as in queue.
     */
    public void callInQueue() {
        if (sInfo != null) {
            sInfo.setSessionStatus(SessionStatus.IN_QUEUE);
        }
    }

    /**
     *
     * Mark the status of customer service agent is joining call.
     */
    public void agentJoiningCall() {
        if (sInfo != null) {
            sInfo.setSessionStatus(SessionStatus.AGENT_JOINING);
        }
    }

    /**
     *
     * After the customer service agent picks up the call, we call this function so that we can update the status to be
     * "CONNECTED"
     */
    public void agentPickedupCall() {
        // The session becomes CONNECTED, which is the state isCallConnected, canAcceptRemoteEvents
        // and canShowOverlay check for, and the platform is asked to disable3d.
        if (sInfo != null) {
            sInfo.setAudioStatus(AudioStreamState.CONNECTED);
            sInfo.setSessionStatus(SessionStatus.CONNECTED);
            PlatformFactory.getDeviceSpecObj(this).doAction("disable3d");
        }
    }

    /**
     * mark audio status as muted.
     */
    public void customerMutedMic() {
        if (sInfo != null) {
            sInfo.setAudioStatus(AudioStreamState.MUTED);
        }
    }

    /**
     * Returns the value for contactContextToken
     * @return contactContextToken if sInfo is not null
     */
    public String getContactContextToken() {
        return (sInfo != null) ? sInfo.getContactContextToken() : null;
    }

    public void processVideoState(String name) {
        // Only videoInit and videoInitDone are handled, and they are compared case-sensitively,
        // unlike processSessionEvent. isVideoInitialized treats INIT_DONE as ready.
        if (getSessionStatus() != SessionStatus.UNINITIALIZED) {
            if ("videoInit".equals(name)) {
                sInfo.setVideoStatus(VideoStreamState.INIT);
            } else if ("videoInitDone".equals(name)) {
                sInfo.setVideoStatus(VideoStreamState.INIT_DONE);
            }
        }
    }

    public void pausedAgentVideo() {
        if (getSessionStatus() != SessionStatus.UNINITIALIZED) {
            sInfo.setVideoStatus(VideoStreamState.PAUSED);
        }
    }

    public void resumedAgentVideo() {
        if (getSessionStatus() != SessionStatus.UNINITIALIZED) {
            sInfo.setVideoStatus(VideoStreamState.STARTED);
        }
    }

    public void resumeAfterHold() {
        // The null test repeats what the status check already guarantees.
        if ((getSessionStatus() != SessionStatus.UNINITIALIZED) && (sInfo != null)) {
            sInfo.setVideoStatus(VideoStreamState.ATTEMPT_RESUME_AFTER_HOLD);
        }
    }

    /**
     * prematureSessionEnd, cleanupSessionOnPause, wrapUpEverything, bindError, cleanBeforeKill and
     * callDropped all just call cleanupSession, so they all get its re-entry guard and crash exit.
     */
    public void prematureSessionEnd() {
        cleanupSession();
    }

    public void cleanupSessionOnPause() {
        cleanupSession();
    }

    /**
     * Checks whether we are in the middle of a training session or not.
     * @return a boolean of whether we are in the middle of a training session or not
     */
    public boolean isTrainingSession() {
        // With no session this returns false without touching the session.
        return (getSessionStatus() == SessionStatus.UNINITIALIZED) ? false : sInfo.isTrainingDevice();
    }

    public boolean isCallConnected() {
        return (sInfo != null && sInfo.getSessionStatus() == SessionStatus.CONNECTED);
    }

    /**
     * Returns the session's own map, not a copy made here; it becomes unreachable through this
     * class once tearDown clears the session.
     */
    public HashMap<String, String> getHMDData() {
        return (sInfo != null) ? sInfo.getHmdData() : null;
    }

    public void addHMDData(final String key, final String value) {
        if (sInfo != null) {
            sInfo.addHmdData(key, value);
        }
    }

    /**
     * Setter for HMDChoice. This specifies whether the user wants to be recorded or not.
     * @param choice HMDChoice
     */
    public void setHMDResponse(HMDChoice choice) {
        // Without a session the choice is logged and dropped, so it must be set before tearDown.
        if (sInfo != null) {
            sInfo.setHMDChoice(choice);
        } else {
            kcLogger.error("setHMDChoice", "Session is null. HMD Response was not set:" + choice);
        }
    }

    /**
     * Getter for HMDChoice
     * @return HMDChoice
     */
    public HMDChoice getHMDChoice() {
        return (sInfo != null) ? sInfo.getHMDChoice() : null;
    }

    public float getWaitTime() {
        // NaN marks that there is no session; comparisons with NaN are always false, so callers
        // need Float.isNaN to detect it.
        return (sInfo != null) ? sInfo.getWaitTime() : Float.NaN;
    }

    public float getMaxWaitTime() {
        return (sInfo != null) ? sInfo.getThresholdWaitTime() : Float.NaN;
    }

    /**
     * Getter to return the status of video initialization state.
     * @return True or False depending on whether or not the video webview has been
     *         initialized. False if the sInfo object is null or if the video webpage
     *         has not yet been initialized for playback.
     */
    public boolean isVideoInitialized() {
        // Both INIT_DONE and STARTED count as initialised, so a video resumed after a pause is
        // also ready, while PAUSED and ATTEMPT_RESUME_AFTER_HOLD are not.
        if (sInfo != null && (sInfo.getVideoStatus() == VideoStreamState.INIT_DONE ||
                sInfo.getVideoStatus() == VideoStreamState.STARTED)) {
            kcLogger.info("isVideoInitialized", "Video has been initialized");
            return true;
        } else {
            kcLogger.info("isVideoInitialized", "Video is not initialized");
            return false;
        }
    }

    /**
     * Store the startwebrtc message.
     */
    public synchronized void storeStartWebRTCMessage(String eventType) {
        // This method and the two after it are synchronized on the Application, so storing,
        // checking and taking the message cannot interleave.
        if (sInfo != null) {
            kcLogger.info("storeStartWebRTCMessage", "Storing startwebrtc message");
            sInfo.setWebRTCMessage(eventType);
        }
    }

    /**
     * Returns boolean if WebRTC start message is present.
     */
    public synchronized boolean isWebRTCMessagePresent() {
        boolean returnValue = false;
        if (sInfo != null && !Util.isStringEmpty(sInfo.getWebRTCMessage())) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Retrieves the stored start web rtc message.
     * @return stored webRTC message.
     */
    public synchronized String retrieveStoredWebRTCMessage() {
        // Reads and clears in one step, so each stored message is handed out at most once; a
        // second call returns null.
        String webRTCMessage = null;
        if (sInfo != null) {
            webRTCMessage = sInfo.getWebRTCMessage();
            sInfo.setWebRTCMessage(null);
            kcLogger.info("retrieveStoredWebRTCMessage", "Retrieving the stored startwebrtc message");
        } else {
            kcLogger.info("retrieveStoredWebRTCMessage", "Retrieved startwebrtc message is null");
        }
        return webRTCMessage;
    }

    public void setShowHMD(boolean set) {
        if (sInfo != null) {
            sInfo.setShowHMD(set);
        }
    }

    public boolean doShowHMDOnce() {
        return (sInfo != null) ? sInfo.doShowHMDOnce() : false;
    }

    /**
     * Returns csa video disabled flag.
     * @return csa video disabled flag.
     */
    public boolean isCsaVideoDisabled() {
        return (sInfo != null) ? sInfo.isCsaVideoDisabled() : false;
    }

    /**
     * Sets csa video disabled flag.
     * @param flag value of csa video disabled flag.
     */
    public void setCsaVideoDisabled(boolean flag) {
        if (sInfo != null) {
            sInfo.setCsaVideoDisabled(flag);
        }
    }

    /**
     * Returns csa video disabled permanently flag.
     * @return csa video disabled permanently flag.
     */
    public boolean isCsaVideoDisabledPermanently() {
        return (sInfo != null) ? sInfo.isCsaVideoDisabledPermanently() : false;
    }

    /**
     * Sets csa video disabled permanently flag.
     * @param flag value of csa video disabled permanently flag.
     */
    public void setCsaVideoDisabledPermanently(boolean flag) {
        if (sInfo != null) {
            sInfo.setCsaVideoDisabledPermanently(flag);
        }
    }

    /**
     * Removes call from the queue (if present)
     * CancelCallback serviceAPI call to be sent to the server.
     */
    public void removeCallFromQueue() {
        // Sends the cancel only for a session holding a contact token, that is, one that reached
        // setContactInfo with a non-empty token.
        if (getSessionStatus() != SessionStatus.UNINITIALIZED) {
            kcLogger.info("removeCallFromQueue", "Creating request for removing call from queue");
            if (!Util.isStringEmpty(sInfo.getContactContextToken())) {
                ServiceApiResponseHandler serviceApiResponseHandler = new ServiceApiResponseHandler(getApplicationContext(), null, null);
                Callable<Boolean> cancelCallbackCallable = KCSCommunicator.getServiceApiCaller(getApplicationContext(), KCSRequestCreator.createCancelCallbackRequest(getContactContextToken(), getKcsId()), KCSEndPoint.getDefaultEndPoint(getApplicationContext()), serviceApiResponseHandler);
                TaskExecutor.execute(cancelCallbackCallable);
                // The token is cleared right away, so the second caller in cleanUp and tearDown
                // does not send another cancel request.
                sInfo.setContactContextToken(null);
            }
        }
    }

    public void wrapUpEverything() {
        cleanupSession();
    }

    /**
     * Function to handle error after bind.
     */
    public void bindError() {
        cleanupSession();
    }

    /**
     * Function to clean the application state before the application is killed.
     */
    public void cleanBeforeKill() {
        cleanupSession();
    }

    /**
     * Called when the audio webviews crash and mark the call as terminated.
     */
    public void audioWebviewCrashed() {
        // Only the status is set here; cleanupSession later reads
        // TERMINATED_BY_AUDIO_WEBVIEW_CRASH and exits the process after teardown.
        if (sInfo != null) {
            kcLogger.info("audioWebviewCrashed", "Audio webview crashed ", "state",
                          SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH);
            sInfo.setSessionStatus(SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH);
        } else {
            kcLogger.info("audioWebviewCrashed", "sInfo is null");
        }
    }

    /**
     * Called when combined/audio webview crashed
     */
    public void combinedWebviewCrashed() {
        // Sets the same status as an audio crash, so a combined-webview crash ends in the same
        // way.
        if (sInfo != null) {
            kcLogger.info("combinedWebviewCrashed", "Combined webview crashed ", "state",
                          SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH);
            sInfo.setSessionStatus(SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH);
        } else {
            kcLogger.info("combinedWebviewCrashed", "sInfo is null");
        }
    }

    /**
     * After all the cleanup steps are done, we should kill this application if the video/audio webviews crashed.
     * Otherwise, just cleanup the session and get back to initial state
     */
    public void cleanupSession() {
        // Guards against re-entry from inside tearDown and does nothing without a session, so
        // repeated calls after teardown only log.
        if (sInfo != null && !isInTearDown) {
            // Both crash checks have to be read before tearDown, because tearDown nulls the
            // session and hasVideoWebviewCrashed would then return false.
            if (sInfo.getSessionStatus() == SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH
                 || hasVideoWebviewCrashed()) {
                kcLogger.error("cleanupSession", "Webview Crash. About to call System.exit(0)");
                tearDown();
                kcLogger.error("cleanupSession", "Just before System.exit(0)");
                // Ends the process with status 0 once teardown has queued its network work and
                // sent its logs; tasks still on the executor may not finish.
                System.exit(0);
            } else {
                kcLogger.info("cleanupSession", "Session Status - " + sInfo.getSessionStatus());
                kcLogger.info("cleanupSession", "Calling cleanUpSessionInfo() with no webview crash detected");
                tearDown();
            }
        }
        else {
            kcLogger.info("cleanupSession", "sInfo is null");
        }
    }

    public boolean isCleaning() {
        // Lists the states in which the session is ending but not yet cleared.
        // TERMINATED_NO_CONTACT_SETUP is not among them, unlike in isCallDone.
        return (sInfo != null) && (
                sInfo.getSessionStatus() == SessionStatus.TERMINATED_BY_AGENT
                        || sInfo.getSessionStatus() == SessionStatus.TERMINATED_BY_USER
                        || sInfo.getSessionStatus() == SessionStatus.TERMINATED_BY_FAILURE
                        || sInfo.getSessionStatus() == SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH
                        || sInfo.getSessionStatus() == SessionStatus.DROPPED
        );
    }

    /**
     * Check if the device is somewhere on the road to making a call.
     * @return is the session in the process of being started
     */
    public boolean isInPreConnectingState() {
        // Covers the time before the service call: BINDING, BOUND, or a recovery that began from
        // one of those states.
        return (sInfo != null) &&
                (sInfo.getSessionStatus() == SessionStatus.BINDING
                        || sInfo.getSessionStatus() == SessionStatus.BOUND
                        || isRebindingAtStart());
    }

    public boolean isRebindingAtStart() {
        // A previous status of null counts as rebinding at start.
        return (sInfo != null)
               && (sInfo.getSessionStatus() == SessionStatus.REBINDING)
               && ((sInfo.getPreviousStatus() == null)
                     || (sInfo.getPreviousStatus() == SessionStatus.BOUND)
                     || (sInfo.getPreviousStatus() == SessionStatus.BINDING)
               );
    }

    public boolean isProperlyTerminated() {
        return (sInfo != null) &&
                (sInfo.getSessionStatus() == SessionStatus.TERMINATED_BY_AGENT
                        || sInfo.getSessionStatus() == SessionStatus.TERMINATED_BY_USER);
    }

    /**
     * Creates a fresh task and timer on the session; setTimer has to run afterwards, or the task
     * is never scheduled.
     */
    public void initializeTimer() {
        if (sInfo != null) {
            kcLogger.debug("initializeTimer", "Initializing BindTimeOutTimer");
            sInfo.setBindTimeOutTimerTask(
                    new BindTimeOutTimerTask(getApplicationContext()));
            sInfo.setBindTimeOutTimer(new Timer());
        }
    }

    public void setTimer() {
        if (sInfo != null) {
            Timer timer = sInfo.getBindTimeOutTimer();
            if (timer != null) {
                kcLogger.debug("setTimer", "Schedule BindTimeOut timer");
                // Timer.schedule takes milliseconds, so the task fires once after 60 seconds
                // unless cancelTimer runs first. Scheduling the same task twice makes Timer throw
                // IllegalStateException, so initializeTimer must run again before a second
                // setTimer.
                timer.schedule(sInfo.getBindTimeOutTimerTask(),
                        60000L);
            }
        }
    }

    public void cancelTimer() {
        if (sInfo != null) {
            kcLogger.debug("cancelTimer", "Cancel BindTimeOut Timer");
            TimerTask timerTask = sInfo.getBindTimeOutTimerTask();
            if (timerTask != null) {
                // Cancels only the task; the Timer thread itself stays alive.
                timerTask.cancel();
            }
        }
    }

    public boolean isInActiveSession() {
        // Since && binds tighter than ||, this reads as CONNECTED, or REBINDING with the previous
        // status CONNECTED. For example, REBINDING after BOUND gives false.
        return (sInfo != null) && ((sInfo.getSessionStatus() == SessionStatus.CONNECTED)
                       || (sInfo.getSessionStatus() == SessionStatus.REBINDING)
                       //Be cautious if we allow transition other than from connected
                       && (sInfo.getPreviousStatus() == SessionStatus.CONNECTED));
    }

    public void callDropped() {
        cleanupSession();
    }

    public boolean getDoServiceCleanUp() {
        return (sInfo != null) ? sInfo.getDoServiceCleanUp() : false;
    }

    public boolean doServiceCleanUp() {
        kcLogger.info("doServiceCleanUp", "Cleanup done");
        // Logs before the setter runs, and returns whatever the session's setter returns, or false
        // with no session.
        return (sInfo != null) ? sInfo.setDoServiceCleanUp() : false;
    }

    public boolean canAcceptRemoteEvents() {
        // Uses the same grouping as isInActiveSession: CONNECTED, or REBINDING from CONNECTED.
        return (sInfo != null) && ((sInfo.getSessionStatus() == SessionStatus.CONNECTED)
                   || (sInfo.getSessionStatus() == SessionStatus.REBINDING)
                   && (sInfo.getPreviousStatus() == SessionStatus.CONNECTED));
    }

    public VideoStreamState getVideoStatus() {
        return (sInfo != null) ? sInfo.getVideoStatus() : VideoStreamState.UNINITIALIZED;
    }

    public void noVideoNegotiated() {
        if (sInfo != null) {
            sInfo.setVideoStatus(VideoStreamState.UNINITIALIZED);
        }
    }

    public void setTcommPingFuture(ScheduledFuture<?> tcommPingFuture) {
        if (sInfo != null) {
            sInfo.setTcommPingFuture(tcommPingFuture);
        }
    }

    public void cancelTcommPingTask() {
        if (sInfo != null) {
            sInfo.cancelTcommPingTask();
        }
    }

    public void setRealm(String realm) {
        if (sInfo != null) {
            sInfo.setRealm(realm);
        }
    }

    public String getRealm() {
        return (sInfo != null) ? sInfo.getRealm() : null;
    }

    public void setSnsAgentInfoReceived(boolean snsAgentInfoReceived) {
        if (sInfo != null) {
            sInfo.setSnsAgentInfoReceived(snsAgentInfoReceived);
        }
    }

    public boolean getSnsAgentInfoReceived() {
        return (sInfo != null) ? sInfo.getSnsAgentInfoReceived() : false;
    }

    public void videoWebviewCrashed() {
        if (sInfo != null) {
            sInfo.setVideoWebviewCrashed(true);
        }
    }

    public boolean hasVideoWebviewCrashed() {
        return (sInfo != null) ? sInfo.getVideoWebviewCrashed() : false;
    }

    public boolean isServiceStarted() {
        // Lists the states from the service call up to the connected call; it leaves out the
        // binding states and REBINDING, so a recovery in progress reports false.
        return getSessionStatus() == SessionStatus.CONNECTING
                || getSessionStatus() == SessionStatus.PLACING_CALL
                || getSessionStatus() == SessionStatus.STARTING
                || getSessionStatus() == SessionStatus.IN_QUEUE
                || getSessionStatus() == SessionStatus.AGENT_JOINING
                || getSessionStatus() == SessionStatus.CONNECTED;
    }

    /**
     * setter method for screen capture width.
     * @param screenCaptureWidth screen capture width.
     */
    public void setScreenCaptureWidth(int screenCaptureWidth) {
        // The screen-capture size is kept on the Application, not on the session, so it survives
        // tearDown; both values start at 0.
        kcLogger.info("setScreenCaptureWidth", "width = ", screenCaptureWidth);
        this.screenCaptureWidth = screenCaptureWidth;
    }

    public int getScreenCaptureWidth() {
        return screenCaptureWidth;
    }

    /**
     * setter method for screen capture height.
     * @param screenCaptureHeight screen capture height.
     */
    public void setScreenCaptureHeight(int screenCaptureHeight) {
        kcLogger.info("setScreenCaptureHeight", "height = ", screenCaptureHeight);
        this.screenCaptureHeight = screenCaptureHeight;
    }

    public int getScreenCaptureHeight() {
        return screenCaptureHeight;
    }

    /**
     * setter method for initial inactivity timer.
     * @param inactivityFuture inactivity timer future task reference.
     */
    public void setInactivityFuture(ScheduledFuture<?> inactivityFuture) {
        if (sInfo != null) {
            sInfo.setInactivityFuture(inactivityFuture);
        }
    }

    public void setNetworkType(String type) {
        if (sInfo != null) {
            sInfo.setNetworkType(type);
        }
    }

    public String getNetworkType() {
        return (sInfo != null) ? sInfo.getNetworkType() : null;
    }

    public boolean isNetworkTypeMobile() {
        // Compares without regard to case and is false when the type was never set or there is no
        // session.
        return (sInfo != null) ? "mobile".equalsIgnoreCase(sInfo.getNetworkType()) : false;
    }

    /**
     * getter method for initial secure settings to use it for metrics.
     */
    public HashMap<String, Boolean> getInitialSecureSettingsPref() {
        kcLogger.info("getInitialSecureSettingsPref", "returning the initial secure settings map");
        //Get a handle of the secure shared preference
        SharedPreferences settings = getSharedPreferences("SecurePrefs", MODE_PRIVATE);
        return (HashMap<String, Boolean>) settings.getAll();
    }

    /**
     * getter method for initial system settings to use it for metrics.
     */
    public HashMap<String, Boolean> getInitialSystemSettingsPref() {
        kcLogger.info("getInitialSystemSettingsPref", "returning the initial system settings map");
        //Get a handle of the system shared preference
        SharedPreferences settings = getSharedPreferences("SystemPrefs", MODE_PRIVATE);
        return (HashMap<String, Boolean>) settings.getAll();
    }

    public void cancelInactivityFuture() {
        if (sInfo != null) {
            sInfo.cancelInactivityFuture();
        }
    }

    /**
     * Setter method to store the extras Bundle in the Application.
     * @param extras An Bundle instance
     */
    public void setParentAppExtras(Bundle extras) {
        // Stored on the Application, not the session, so the extras stay after tearDown until
        // replaced.
        parentAppExtras = extras;
    }

    /**
     * Method to return a non null map if this application was invoked by a parent application.
     * @return parentAppExtrasMap
     *         non null map if this application was invoked by a parent application, null if not.
     */
    public Map<String, String> getParentAppExtrasMap() {
        if (parentAppExtras != null) {
            // The LinkedHashMap keeps the insertion order below. Missing extras are skipped, and
            // an empty result comes back as null, so a non-null return always has at least one
            // entry.
            Map<String, String> parentAppExtrasMap = new LinkedHashMap<String, String>();
            addToMap(parentAppExtrasMap, "ApplicationName", parentAppExtras.getString("ApplicationName"));
            addToMap(parentAppExtrasMap, "ApplicationVersion", parentAppExtras.getString("ApplicationVersion"));
            addToMap(parentAppExtrasMap, "IssueSelection", parentAppExtras.getString("IssueSelection"));
            // The key includes a trailing space, both for the lookup and in the returned map.
            addToMap(parentAppExtrasMap, "AdditionalData ", parentAppExtras.getString("AdditionalData "));
            addToMap(parentAppExtrasMap, "MaydayData", parentAppExtras.getString("MaydayData"));

            if (parentAppExtrasMap.size() > 0) {
                return parentAppExtrasMap;
            }
        }
        return null;
    }

    /**
     * Method to add the key value pair to the map, iff both key and values are not null.
     * @param parentAppExtrasMap map where key and value needs to be added.
     * @param key key of the map
     * @param value value of the map.
     */
    private void addToMap(Map<String, String> parentAppExtrasMap, String key, String value) {
        //As key and value needs to be add in the map pair,both should not be null.
        if (key != null && value != null) {
            // A null key or value is dropped silently; put replaces any earlier value for the same
            // key.
            parentAppExtrasMap.put(key, value);
        }
    }

    /**
     * Indicates if the application allows to show the Audio HMD.
     * @return boolean - true or false
     */
    public boolean doShowAdditionalHMD() {
        return (sInfo != null) ? sInfo.doShowAdditionalHMD() : false;
    }

    /**
     * Sets the default audio media device selection flag.
     * @param value - true if the user selected default audio media device or false
     */
    public void setDefaultMediaDeviceSelected(boolean value) {
        // Stores the value of the default audio media device selection flag.
        kcLogger.info("setDefaultMediaDeviceSelected", " Default Audio media device selected" + value);
        // Updates both fields together, so once isDeviceSelectionFlagUpdated is true,
        // isDefaultMediaDeviceSelected holds a value that was actually set.
        isDefaultMediaDeviceSelected = value;
        isDeviceSelectionFlagUpdated = true;
    }

    /**
     * Getter method to retrieve the default audio media device selection status.
     * @return default audio media device selection status
     */
    public boolean isDefaultMediaDeviceSelected() {
        return isDefaultMediaDeviceSelected;
    }

    /**
     * Getter method for isDeviceSelectionFlagUpdated variable.
     * @return - true or false
     */
    public boolean isDeviceSelectionFlagUpdated() {
        return this.isDeviceSelectionFlagUpdated;
    }

    /**
     * This method is used to know if MobileCamera overlay can be shown on screen.
     * @return boolean - true if overlay can be shown
     *                   false if overlay cannot be shown
     */
    public boolean canShowOverlay() {
        boolean result = false;
        // The overlay is allowed only while queued, with an agent joining, or connected; a missing
        // session reports UNINITIALIZED and so gives false.
        if (getSessionStatus() == SessionStatus.IN_QUEUE
                || getSessionStatus() == SessionStatus.AGENT_JOINING
                || getSessionStatus() == SessionStatus.CONNECTED) {
            kcLogger.info("canShowOverlay", "can show the camera overlay now");
            result =  true;
        } else {
            kcLogger.info("canShowOverlay", "cannot show the camera overlay now");
            result =  false;
        }
        return result;
    }

    public boolean getAgentNameStatus() {
        return (sInfo != null) ? sInfo.getAgentNameStatus() : false;
    }

    public void setDemoMode(boolean demoFlag) {
        // Stored on the Application, not the session, so demo mode survives tearDown.
        isDemoMode = demoFlag;
    }

    public boolean getDemoMode() {
        return isDemoMode;
    }

    /**
     * An inner class, so it reads the outer session at the time the result arrives, not when the
     * recovery began.
     */
    class RecoverSession implements RecoverSessionAPIcallback {
        @Override
        public void pass(Context ignore, RecoverSessionResponseData responseData, Handler ignore1) {
            if (sInfo != null) {
                // If the status changed during recovery, for example to a terminated state, it is
                // left alone and only the hostname is updated.
                if (sInfo.getSessionStatus() == SessionStatus.REBINDING) {
                    // Restores the status saved by makeRecoverSessionCall and clears it, so the
                    // next recovery saves a fresh one.
                    sInfo.setSessionStatus(sInfo.getPreviousStatus());
                    sInfo.setPreviousStatus(null);
                }
                sInfo.setHostname(responseData.getHostname());
                kcLogger.debug("RecoverSession.pass", "Recovered Session ",
                              "kcsId", getKcsId(), "hostName", sInfo.getHostname());
            } else {
                kcLogger.error("pass", "Recovered Session sInfo is null");
            }
        }
        /**
         * Also reached directly from makeRecoverSessionCall when recovery is refused.
         */
        public void fail() {
            if (sInfo == null) {
                kcLogger.error("RecoverSession.fail", "Recovered Session sInfo is null");
                return;
            }
            kcLogger.error("RecoverSession.fail", "Recovered Session failed",
                          "kcsId", getKcsId(), "hostName", sInfo.getHostname());
            // Both statuses are read before the restore, because the restore overwrites the
            // current status and clears the previous one.
            SessionStatus prevStatus = sInfo.getPreviousStatus();
            SessionStatus currentStatus = sInfo.getSessionStatus();
            // Restore the status from before the recovery attempt, as pass does, only while it is
            // still REBINDING: a refused recovery or a call that ended meanwhile keeps its status.
            if (currentStatus == SessionStatus.REBINDING) {
                sInfo.setSessionStatus(prevStatus);
                sInfo.setPreviousStatus(null);
            }

            // Only a recovery begun from BOUND and still REBINDING tears the session down; other
            // failures just restore the old status.
            if ((prevStatus == SessionStatus.BOUND) && (currentStatus == SessionStatus.REBINDING)) {
                cleanupSession();
            }
        }
        /**
         * Tells the caller which class to build the response as.
         */
        public Class<RecoverSessionResponseData>  getType() {
            return RecoverSessionResponseData.class;
        }
    }
}
