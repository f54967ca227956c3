/*
 * Handles bind and call requests from CSApp on an IntentService worker thread, choosing the action
 * from a purpose string extra: start a session, start a call, stop a session, or end the process.
 * A bind started by initiateSession comes back through the BindDeviceAPIcallback methods pass or
 * fail, which both lead to onBindResponse. That method either reports the failure, or runs an
 * optional bandwidth test in a hidden web view on the main looper before onBindSuccess reports the
 * session id and wait time. Every outcome reaches CSApp through broadcastIntent. The fields kcApp,
 * metricsHelper and mainLooperHandler are filled in by onHandleIntent, and the bind callbacks use
 * them without null checks, so an intent must be handled before any bind result arrives.
 */
package com.amazon.ods.kindleconnect.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.amazon.android.utils.RetailDemoModeManager;
import com.amazon.android.webkit.AmazonConsoleMessage;
import com.amazon.android.webkit.AmazonMediaDeviceSettings;
import com.amazon.android.webkit.AmazonWebChromeClient;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.control.EventDispatcher;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.metrics.PerformanceHelper;
import com.amazon.ods.kindleconnect.platform.PlatformFactory;
import com.amazon.ods.kindleconnect.platform.PlatformInterface;
import com.amazon.ods.kindleconnect.service.KindleConnectService;
import com.amazon.ods.kindleconnect.service.WebkitSetup;
import com.amazon.ods.kindleconnect.tcomm.BindDeviceAPIcallback;
import com.amazon.ods.kindleconnect.tcomm.data.BindDeviceResponseData;
import com.amazon.ods.kindleconnect.util.AccessibilitySettingsManager;
import com.amazon.ods.kindleconnect.util.Constants;
import com.amazon.ods.kindleconnect.util.DeviceHelper;
import com.amazon.ods.kindleconnect.util.LowMotionSettingsUtils;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.util.Util;
import com.amazon.ods.kindleconnect.views.MyWebView;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IntentService class to execute on different thread KindleConnect bind related requests are executed here
 *
 */
public class BindDeviceIntentService extends IntentService implements BindDeviceAPIcallback {

    /**
     * Looked up again from PlatformFactory on every intent; its canInitiateBind answer decides
     * whether a session or call may start.
     */
    private PlatformInterface platformObj;
    /**
     * KCLogger for debug logs
     */
    private static final KCLogger kcLogger = new KCLogger("KCAPP.BindDeviceIntentService");
    /**
     * Cached application set lazily in onHandleIntent; several methods read a local of the same
     * name from getApplicationContext instead, which hides this field inside those methods.
     */
    private KindleConnectApplication kcApp;
    /**
     * Extra keys: PURPOSE_EXTRA is read from incoming intents, and the others are written into
     * broadcasts, so CSApp must use the same strings.
     */
    private static final String PURPOSE_EXTRA = "com.amazon.kindleconnect.purpose";
    private static final String KCSID_TAG = "com.amazon.kindleconnect.kcsId";
    private static final String WAIT_TIME_TAG = "com.amazon.kindleconnect.waitTime";
    private static final String KCS_METADATA = "com.amazon.kindleconnect.kcsMetadata";
    private static final String ERR_METADATA = "com.amazon.kindleconnect.errorMetadata";
    /**
     * Error codes that broadcastIntent stores under the "com.amazon.kindleconnect.error" extra; a
     * broadcast with no code signals a successful bind.
     */
    private static final String EC_BIND = "BIND";
    private static final String EC_WAIT_TIME = "WAIT_TIME";
    private static final String EC_NO_AGENTS_AVAIL = "NO_AGENTS_AVAILABLE";
    private static final String EC_ALREADY_ON_CALL = "ALREADY_ON_CALL";
    private static final String EC_OUT_OF_OFFICE = "OUT_OF_HOURS";
    private static final String EC_ERROR_MESSAGE = "ERROR_MESSAGE";

    /**
     * Sent when the platform refuses to start a bind, which is separate from the ALREADY_ON_CALL
     * case where KindleConnectService is already running.
     */
    private static final String ACTIVE_CONTACT = "ACTIVE_CONTACT";

    /**
     * Taken from the MetricsHelper singleton in onHandleIntent; it stays null if no helper
     * instance exists yet.
     */
    private MetricsHelper metricsHelper;

    /**
     * Handler on the main looper, created on the first intent; the bandwidth test and all its web
     * view work run through it.
     */
    private Handler mainLooperHandler;

    /**
     * Static so one test is shared across service instances; it is only read or replaced inside
     * runnables on the main looper, so at most one test runs at a time.
     */
    private static BandwidthTestJob currentJob;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public BindDeviceIntentService(String name) {
        super(name);
    }

    /**
     * Constructor for BindDeviceIntentService.
     */
    public BindDeviceIntentService() {
        // Android creates the service through this no-argument constructor, so the worker thread
        // always gets this name.
        super("KindleConnectServerChecks");
    }

    /**
     * Called from onBindResponse on the worker thread. It moves the check and the job start onto
     * the main looper, because the web view the job creates must be built and destroyed there.
     */
    public void startBandwidthTesting(final BindDeviceResponseData resp, final KindleConnectApplication kcApp, final String bandwidthTestUrl) {
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // A bind response that arrives while a test is still running is dropped, and only
                // the running job reports a result to CSApp.
                if (currentJob == null || currentJob.isFinished) {
                    currentJob = new BandwidthTestJob(resp, kcApp, bandwidthTestUrl, mainLooperHandler);
                    // The job is posted, not run inline, so the job's run method starts its 15
                    // second timeout and creates the web view on a later main-looper turn.
                    mainLooperHandler.post(currentJob);
                } else {
                    kcLogger.info("startBandwidthTesting", "there is a bandwidthTestJob running already, no need to start a new one");
                }
            }
        });
    }

    /**
     * The IntentService calls this method from the default worker
     * thread with the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Lazy set-up, so a service instance that handles several intents creates the application
        // reference and handler only once.
        if (kcApp == null)
            kcApp = ((KindleConnectApplication) getApplicationContext());

        if (mainLooperHandler == null)
            mainLooperHandler = new Handler(Looper.getMainLooper());

        // Prepare the context for the AccessibilitySettingsManager.
        AccessibilitySettingsManager.setupContext(this);

        // Prepare the context for the RetailDemoModeManager.
        RetailDemoModeManager demo = new RetailDemoModeManager(this);

        // Persist the extras on the KindleConnectApplication
        kcApp.setParentAppExtras(intent.getExtras());
        // Demo mode is checked again for each intent, so the application always holds the current
        // value before any session work.
        kcApp.setDemoMode(demo.isInRetailDemoMode());

        // Initialize the PerformanceHelper Class
        PerformanceHelper.initializeInstance(this);
        // May return null here, and then the START_CALL branch below creates an instance.
        metricsHelper = MetricsHelper.getHelperInstance();

        platformObj = PlatformFactory.getDeviceSpecObj(getApplication());
        String purpose = null;
        // If the extra is missing, purpose stays null and the empty check below logs an error
        // instead of reaching purpose.equals.
        if(intent.hasExtra(PURPOSE_EXTRA)) {
            purpose = intent.getStringExtra(PURPOSE_EXTRA);
            kcLogger.info("onHandleIntent", "onHandleIntent called " + purpose);
        }
        if(Util.isStringEmpty(purpose)) {
            kcLogger.error("onHandleIntent", "Invalid purpose passed from caller");
        } else if(purpose.equals(Constants.INITIATE_SESSION)) {
            kcLogger.info("onHandleIntent", "onHandleIntent with purpose InitiateSession");
            // The feature switch is checked before the platform and session checks, so a disabled
            // device always gets EC_BIND whatever its state.
            if(isAmazonAssistEnabled()) {
                kcLogger.info("onHandleIntent", "Amazon Assist is enabled.");
                // First check if call can be initiated at this time
                if(!platformObj.canInitiateBind()) {
                    kcLogger.info("onHandleIntent", "Cannot initiate Bind");
                    Intent intentToCsApp = new Intent();
                    broadcastIntent(intentToCsApp, ACTIVE_CONTACT, null);
                } else if(!isInActiveSession()) {
                    kcLogger.info("onHandleIntent", "Not in an active session.");
                    // Starting the Bind Timer
                    PerformanceHelper.start("BIND_TIME");
                    // Starting the session initialization
                    initiateSession(intent.getBooleanExtra("trainingDevice",false));
                    // Runs after initiateSession returns. When the app is already bound, the bind
                    // response has already been handled on this thread by then.
                    kcApp.setCsaVideoDisabled(isCsaVideoDisabled());
                    metricsHelper = MetricsHelper.getHelperInstance();
                } else {
                    if (metricsHelper != null) {
                        metricsHelper.pushToServer("ALREADY_ON_CALL_PERCENT", 100);
                    }
                    Intent intentToCsApp = new Intent();
                    broadcastIntent(intentToCsApp, EC_ALREADY_ON_CALL, null);
                }
            } else {
                kcLogger.info("onHandleIntent", "Amazon Assist is disabled. Sending error to CSApp");
                Intent intentToCsApp = new Intent();
                broadcastIntent(intentToCsApp, EC_BIND, null);
            }
        } else if(purpose.equals(Constants.START_CALL)) {
            kcLogger.info("onHandleIntent", "onHandleIntent with purpose startCall");
            // Creates the shared MetricsHelper when none was obtained earlier in this intent.
            if(metricsHelper == null) {
                MetricsHelper.createHelperInstance((KindleConnectApplication) getApplicationContext(),
                        DeviceHelper.getRawSerialNumberDetails());
            }
            kcLogger.info("onHandleIntent", "Canceling the BindTimeOut timer");
            // Stops the timeout that onBindSuccess started after a good bind, so an accepted call
            // is not torn down by that timer.
            kcApp.cancelTimer();
            if(isAmazonAssistEnabled()) {
                kcLogger.info("onHandleIntent", "Amazon Assist is enabled. Trying to place a call");
                // The session is dropped only when the platform refuses and the app is still
                // pre-connecting. If the service is already running, neither branch matches and
                // the intent is ignored.
                if (!platformObj.canInitiateBind() && kcApp.isInPreConnectingState()) {
                    kcLogger.info("onHandleIntent", "onHandleIntent with purpose startCall cannot bind");
                    stopSession();
                } else if(!isInActiveSession()) {
                    // Every new call gets a fresh EventDispatcher before KindleConnectService is
                    // started.
                    kcApp.setEventDispatcherInstance(new EventDispatcher(kcApp));
                    PerformanceHelper.start("CONNECT_TO_SPINNER");
                    MetricsHelper.getHelperInstance().startTimerForPushToServer("CONNECT_TO_SPINNER");
                    startCall();
                }
            }else {
                kcLogger.info("onHandleIntent", "Amazon Assist is disabled. Showing the Unavailable dialog");
                metricsHelper.incrementAndRecord("TRIED_CALLING_WHEN_DISABLED");
                Util.showAssistUnavailable((KindleConnectApplication) getApplicationContext());
            }
        } else if(purpose.equals(Constants.STOP_SESSION) && kcApp.isInPreConnectingState()) {
            kcApp.cancelTimer();
            kcLogger.info("onHandleIntent", "onHandleIntent with purpose stopSession " + kcApp.getSessionStatus());
            stopSession();
        } else if (purpose.equals("killKCApp") && intent.getBooleanExtra("trainingDevice",false)) {
            kcLogger.info("onHandleIntent", "onHandleIntent with kill intent from the training device");
            kcApp.cleanBeforeKill();
            System.exit(0);
        } else if (purpose.equals("endVideo")) {
            startService(new Intent(this, KindleConnectService.class).putExtra(Constants.PURPOSE, Constants.DISABLE_CSA_VIDEO));
        } else if (purpose.equals("startVideo")) {
            startService(new Intent(this, KindleConnectService.class).putExtra(Constants.PURPOSE, Constants.ENABLE_CSA_VIDEO));
        }
    }

    /**
     * Shared end point for pass, fail and the already-bound path in initiateSession. Success is
     * judged by kcApp's session status, not by the response, so a null response can still lead to
     * onBindSuccess.
     */
    public void onBindResponse(BindDeviceResponseData bindDeviceResponse) {
        // The wait time is truncated and the threshold is rounded: a wait of 12.7 records 12, and
        // a threshold of 12.5 records 13.
        metricsHelper.incrementAndRecord("FIRST_EST_WAIT_TIME", (int)kcApp.getWaitTime());
        metricsHelper.incrementAndRecord("THRESHOLD_TIME",
                Math.round(kcApp.getMaxWaitTime()));

        if (kcApp.getSessionStatus() != SessionStatus.BOUND) {
            kcLogger.error("onBindResponse", "bind was not successful");
            metricsHelper.pushToServer("BIND_SUCCESS_PERCENT", 0);
            sendBindErrorsToCSApp(bindDeviceResponse);
        } else {
            kcLogger.info("onBindResponse", "Proper Bind response received. Now, check needs to be done for wait time");

            // A null response keeps the URL stored by an earlier bind, so an already-bound session
            // runs the bandwidth test again with that URL.
            if (bindDeviceResponse != null) {
                kcApp.setBandwidthTestUrl(bindDeviceResponse.getCombinedUrl());
            }

            // With no test URL, success is reported at once on this worker thread; otherwise the
            // result arrives later from the main-looper job.
            if (kcApp.getBandwidthTestUrl() == null) {
                kcLogger.info("onBindResponse", "test url is null, no need to do bandwidth test");
                onBindSuccess(bindDeviceResponse);
            } else {
                kcLogger.info("onBindResponse", "got test url to test the network bandwidth");
                startBandwidthTesting(bindDeviceResponse, kcApp, kcApp.getBandwidthTestUrl());
            }
        }
    }

    /**
     * Turns the response's exception string into a CSApp error code, matching without regard to
     * case. Every path ends with kcApp.bindError, and only the wait-time check in onBindSuccess
     * reaches bindError any other way.
     */
    public void sendBindErrorsToCSApp(BindDeviceResponseData bindDeviceResponse) {
        KindleConnectApplication kcApp = (KindleConnectApplication)getApplicationContext();
        Intent intentToCsApp = new Intent();
        if(bindDeviceResponse != null) {
            String exception = bindDeviceResponse.getException();
            // A response with no exception, C2cIdNotEnabled and any unknown exception all send
            // EC_BIND with the device actions as JSON metadata, and differ only in the metric
            // pushed.
            if (exception == null) {
                kcLogger.info("sendBindErrorsToCSApp", "Send broadcast message since bind failed with a null exception");
                broadcastIntent(intentToCsApp, EC_BIND, Util.toJson(bindDeviceResponse.getDeviceActions()));
                metricsHelper.pushToServer("BIND_FAILURE", 1);
            } else if (exception.equalsIgnoreCase("NotWithinHoursOfOperation")) {
                recordOutsideHoursMetric();
                // Only this case sends the whole response as JSON, so CSApp receives all the
                // response's fields along with the OUT_OF_HOURS code.
                String jObjOutOfHours = Util.toJson(bindDeviceResponse);
                kcLogger.info("sendBindErrorsToCSApp", "Send broadcast message with OUT_OF_HOURS exception " + jObjOutOfHours);
                broadcastIntent(intentToCsApp, EC_OUT_OF_OFFICE, jObjOutOfHours);
            } else if (exception.equalsIgnoreCase("NoAgentAvailable")) {
                kcLogger.info("sendBindErrorsToCSApp", "Send broadcast message with NO_AGENT_AVAILABLE exception");
                broadcastIntent(intentToCsApp, EC_NO_AGENTS_AVAIL, null);
                metricsHelper.pushToServer("AGENT_NOT_AVAILABLE", 1);
            }
            else if (exception.equalsIgnoreCase("C2cIdNotEnabled")) {
                kcLogger.info("sendBindErrorsToCSApp", "Send broadcast message with C2CID_NOT_ENABLED exception");
                broadcastIntent(intentToCsApp, EC_BIND, Util.toJson(bindDeviceResponse.getDeviceActions()));
                metricsHelper.pushToServer("C2CID_NOT_ENABLED", 1);
            }
            else {
                kcLogger.info("sendBindErrorsToCSApp", "Send broadcast message since bind failed with an undefined exception message");
                broadcastIntent(intentToCsApp, EC_BIND, Util.toJson(bindDeviceResponse.getDeviceActions()));
                metricsHelper.pushToServer("UNDEFINED_BIND_EXCEPTION", 1);
            }
        }else{
            kcLogger.debug("sendBindErrorsToCSApp", "Send broadcast message since bind failed without response");
            broadcastIntent(intentToCsApp, EC_BIND,null);
            metricsHelper.pushToServer("BIND_FAILURE", 1);
        }

        kcApp.bindError();
    }

    /**
     * Pushes a general outside-hours count and a per-hour count. For example, a failed bind at
     * 14:30 in that time zone increments "TRIED_CALLING_DURING_14", on the 0 to 23 hour scale.
     */
    public void recordOutsideHoursMetric() {
        metricsHelper.pushToServer("OUTSIDE_HOURS", 1);
        Calendar cal = Calendar.getInstance();
        // Record the attempt per hour of day in Pacific time
        cal.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        String timeMetric = "TRIED_CALLING_DURING_" + cal.get(Calendar.HOUR_OF_DAY);
        metricsHelper.incrementAndRecord(timeMetric);

    }

    /**
     * Called once the bind succeeds, either straight away or after an "audioVideo" bandwidth
     * result. It still rejects the session when the wait time is over the threshold.
     */
    public void onBindSuccess(BindDeviceResponseData bindDeviceResponse) {
        KindleConnectApplication kcApp = (KindleConnectApplication)getApplicationContext();
        Intent intentToCsApp = new Intent();
        float waitTime = kcApp.getWaitTime();
        float maxWaitTime = kcApp.getMaxWaitTime();
        // A threshold of 0 turns the check off. With wait 120 and threshold 90 the session is
        // rejected with WAIT_TIME; with threshold 0 any wait is accepted.
        if (waitTime > maxWaitTime && maxWaitTime != 0) {
            kcLogger.info("onBindSuccess", "Wait time returned is more than the threshold wait time and so an error will be thrown to CS App");
            metricsHelper.pushToServer("WAIT_TIME_TOO_HIGH", 1);
            // The wait time is sent as a float string, for example "120.0", in both the rejected
            // and the accepted case.
            intentToCsApp.putExtra(WAIT_TIME_TAG, Float.toString(waitTime));
            broadcastIntent(intentToCsApp, EC_WAIT_TIME, null);
            kcApp.bindError();
        } else {
            kcLogger.info("onBindSuccess", "bind was successful");
            metricsHelper.pushToServer("BIND_SUCCESS", 1);
            metricsHelper.pushToServer("BIND_SUCCESS_PERCENT", 100);
            intentToCsApp.putExtra(KCSID_TAG, kcApp.getKcsId());
            intentToCsApp.putExtra(WAIT_TIME_TAG, Float.toString(kcApp.getWaitTime()));
            if(bindDeviceResponse != null) {
                intentToCsApp.putExtra(KCS_METADATA, Util.toJson(bindDeviceResponse.getDeviceActions()));
            }
            // Passing no error code leaves the error extra unset, and that is how CSApp tells
            // success from failure.
            broadcastIntent(intentToCsApp, null, null);
            // Starts the timer that the START_CALL and STOP_SESSION paths cancel, so it runs only
            // between a good bind and the next request.
            kcApp.initializeTimer();
            kcApp.setTimer();
        }
    }

    /**
     * Sends EC_ERROR_MESSAGE with metadata such as
     * {"displayMessage":"...","metric":"BANDWIDTH_LOW"}, so CSApp can show the text and know the
     * cause.
     */
    private void sendErrorMessageToCSApp(String message, String metric) {
        Intent intent = new Intent();
        Map<String, String> map = new HashMap<String, String>();
        map.put("displayMessage", message);
        map.put("metric", metric);
        String jsonStr = Util.toJson(map);
        kcLogger.info("sendErrorMessageToCSApp", "jsonStr: " + jsonStr);
        broadcastIntent(intent, EC_ERROR_MESSAGE, jsonStr);
    }

    /**
     * Adds the error code and metadata only when they are not empty, then tags the intent with a
     * fixed action and category. The permission given to sendBroadcast limits delivery to
     * receivers that hold it.
     */
    public void broadcastIntent(Intent intentToCsApp, String errorCode, String errorMetadata) {
        kcLogger.info("broadcastIntent", "Broadcasting Intent to CSApp here");

        if(!Util.isStringEmpty(errorCode)) {
            kcLogger.info("broadcastIntent", "Errorcode present", "com.amazon.kindleconnect.error", errorCode);
            intentToCsApp.putExtra("com.amazon.kindleconnect.error", errorCode);
        }
        if(!Util.isStringEmpty(errorMetadata)) {
            kcLogger.info("broadcastIntent", "ErrorMetadata present", ERR_METADATA, errorMetadata);
            intentToCsApp.putExtra(ERR_METADATA, errorMetadata);
        }
        intentToCsApp.setAction("ACTION_BROADCAST_TO_CSAPP");
        intentToCsApp.addCategory("CATEGORY_FROM_KC_TO_CSAPP");
        sendBroadcast(intentToCsApp, "com.amazon.csapp.permission.BROADCAST_TO_CSAPP");
    }

    /**
     * initiateSession API: This method is used for initiating a session from KC App.
     * If the app is already bound the bind response is handled directly, otherwise
     * a bind to the server is started.
     */

    private void initiateSession(boolean trainingDevice) {
        // Always called on the worker thread from the INITIATE_SESSION branch, after the
        // active-session check.
        KindleConnectApplication kcApp = (KindleConnectApplication)getApplicationContext();

        // Obtain the LowMotionSettingsUtils instance. Used to figure out whether video should be disabled or enabled for the CSA call
        LowMotionSettingsUtils.initialize(kcApp.getContentResolver(), kcApp);

        // When already bound, no server round trip is made: onBindResponse(null) runs on this
        // thread, and pass and fail are not called, so BIND_TIME is not stopped by this path.
        if (kcApp.getSessionStatus() == SessionStatus.BOUND) {
            kcLogger.info("initiateSession", "already bound");
            onBindResponse(null);
        }
        else {
            // initiate bind
            kcLogger.info("initiateSession", "Initiating a websocket connection");
            // This service is passed as the callback, so the server's answer comes back through
            // pass or fail.
            kcApp.bindToServer(this,trainingDevice);
        }
    }

    /**
     * Starting KindleConnectService is what later makes isInActiveSession return true, which
     * blocks repeat sessions and calls.
     */
    public void startCall(){
        Intent intent = new Intent(this, KindleConnectService.class);
        // Put the purpose as startCall in the intent sent to KC Service
        intent.putExtra(Constants.PURPOSE, Constants.CONNECT_START);
        startService(intent);
    }

    /**
     * Hands session cleanup to the application; it is used both for STOP_SESSION and when a call
     * cannot bind.
     */
    public void stopSession(){
        KindleConnectApplication kcApp = (KindleConnectApplication) getApplicationContext();
        kcApp.cleanupSessionOnPause();
    }
    /**
     * This function will check if the client is already in a active session or not
     * @return true if the KindleConnectService is already running
     */
    public boolean isInActiveSession(){
        // Looks through the running services for one whose class name equals KindleConnectService
        // and stops at the first match; an empty list gives false.
        boolean isInActiveSession = false;
        // Getting an instance of the Activity Manager from the system resources
        kcLogger.info("isInActiveSession", "Checking if the user is already in session");
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningServiceInfo > RunningServices = manager.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo Info : RunningServices)
        {
            if(Info.service.getClassName().equals(KindleConnectService.class.getName()))
            {
                isInActiveSession = true;
                kcLogger.warn("isInActiveSession", "KindleConnect already launched. Relaunch not permitted");
                break;
            }
        }
        return isInActiveSession;
    }

    /**
     * To handle the status of the response.
     */
    @Override
    public void pass(Context context, BindDeviceResponseData t, Handler handler) {
        // The server accepted the request. BIND_TIME, started in onHandleIntent, is stopped in
        // both the metrics helper and PerformanceHelper.
        kcLogger.info("pass", "make bind data response received");
        metricsHelper.stopTimerAndPushToServer("BIND_TIME");
        // Stopping the Bind Timer
        PerformanceHelper.stop("BIND_TIME");

        // Only a non-null response is stored through bindComplete, but onBindResponse runs either
        // way and decides from the session status.
        if(t!= null) {
            KindleConnectApplication kcApp = (KindleConnectApplication) getApplication();
            kcApp.bindComplete(t);
        }
        onBindResponse(t);
    }

    @Override
    public void fail() {
        kcLogger.error("fail", "Bind failed");
        // A failed request goes down the same path as a null response; unless the session is
        // already BOUND, it becomes an EC_BIND broadcast with no metadata.
        onBindResponse(null);
    }

    /**
     * To get the type of response from the make bind request.
     */
    @Override
    public Class<BindDeviceResponseData> getType() {
        // Tells the caller which type to parse the bind response into.
        return BindDeviceResponseData.class;
    }

    /**
     * The feature counts as enabled unless the secure setting is exactly "false" in any case: a
     * missing value or "no" gives true, and "FALSE" gives false.
     */
    private boolean isAmazonAssistEnabled() {
        KindleConnectApplication kcApp = (KindleConnectApplication)getApplication();
        String isAAEnabledFromSettings = Settings.Secure.getString(kcApp.getContentResolver(), "amazon_assist_enabled");
        boolean isAAEnabled = true;
        if(isAAEnabledFromSettings != null && isAAEnabledFromSettings.equalsIgnoreCase("false"))
            isAAEnabled = false;

        kcLogger.debug("isAmazonAssistEnabled", "About to return from this functions", "isAAEnabled", isAAEnabled);
        return isAAEnabled;
    }

    /**
     * Uses the same rule as isAmazonAssistEnabled but reversed: video counts as disabled only when
     * "amazon_assist_video_enabled" reads "false" in any case.
     */
    private boolean isCsaVideoDisabled() {
        KindleConnectApplication kcApp = (KindleConnectApplication)getApplication();
        String setting = Settings.Secure.getString(kcApp.getContentResolver(), "amazon_assist_video_enabled");
        boolean isDisabled = false;
        if(setting != null && setting.equalsIgnoreCase("false"))
            isDisabled = true;

        kcLogger.debug("isCsaVideoDisabled", "About to return from this functions", "isDisabled", isDisabled);
        return isDisabled;
    }


    /**
     * Runs on the main looper. It loads the test URL in a hidden web view whose page reports a
     * result through JSInterface, while monitorJob enforces a time limit. Exactly one outcome is
     * meant to reach CSApp: success, low bandwidth, or a bind error.
     */
    private class BandwidthTestJob implements Runnable {
        /**
         * The limit is 15000 ms, that is 15 seconds, counted from the moment run is executed.
         */
        private static final long BANDWIDTH_TEST_TIME_LIMIT = 1000 * 15;
        private BindDeviceResponseData bindResp;
        private KindleConnectApplication kcApp;
        private String bandwidthTestUrl;
        private Handler handler;
        private AmazonWebView view;
        /**
         * Read directly by startBandwidthTesting to decide whether a new job may replace this one.
         */
        private boolean isFinished;


        /**
         * Runs when the page has not answered within the limit. It destroys the view and reports
         * low bandwidth rather than a bind error.
         */
        private Runnable monitorJob = new Runnable() {
            @Override
            public void run() {
                kcLogger.info("monitorJob.run", "can not finish bandwidth test on time");
                Util.checkUIThread();
                cancelJob();
                sendErrorMessageToCSApp(getResources().getString(R.string.bandwidth_low), "BANDWIDTH_LOW");
            }
        };

        /**
         * Unlike onJobFinish, this does not remove pending monitorJob callbacks. It is used by
         * monitorJob itself and by onWebViewTerminated.
         */
        public void cancelJob() {
            clearView();
            isFinished = true;
        }

        /**
         * Removing monitorJob first stops a late timeout from sending a second result after the
         * page has already answered.
         */
        public void onJobFinish() {
            handler.removeCallbacks(monitorJob);
            clearView();
            isFinished = true;
        }

        public boolean isFinished() {
            return isFinished;
        }

        /**
         * Stops loading, frees memory and destroys the view, then sets it to null so later calls
         * do nothing. Errors are logged so teardown never throws into the main looper.
         */
        private void clearView() {
            Util.checkUIThread();
            try {
                if (view != null) {
                    view.stopLoading();
                    view.freeMemory();
                    view.destroy();
                    view = null;
                    kcLogger.info("clearView", "view is destroyed");
                }
            } catch (Exception ex) {
                kcLogger.error("clearView", "clear view error", ex);
            }
        }

        public BandwidthTestJob(final BindDeviceResponseData resp, final KindleConnectApplication kcApp, final String bandwidthTestUrl, final Handler h) {
            this.bindResp = resp;
            this.kcApp = kcApp;
            this.bandwidthTestUrl = bandwidthTestUrl;
            this.handler = h;
        }

        @Override
        public void run() {

            kcLogger.info("BandwidthTestJob.run", "add monitor job");

            // The timeout is queued before the view is built, so a slow web view setup also counts
            // against the 15 seconds.
            handler.postDelayed(monitorJob, BANDWIDTH_TEST_TIME_LIMIT);

            testBandwidth();
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void testBandwidth() {
            kcLogger.info("testBandwidth", "start testing");
            // The web kit factory must be set up before MyWebView can be created.
            WebkitSetup.initWebKitFactory(kcApp);

            kcLogger.info("testBandwidth", "creating test webview");
            view = new MyWebView(kcApp, null);
            kcLogger.info("testBandwidth", "test webview created");

            view.setWebChromeClient(new AmazonWebChromeClient() {
                @Override
                public void onMediaDevicePermissionsShowPrompt(String origin,
                                                               AmazonMediaDeviceSettings.Callback callback) {
                    // Answers every media-device permission request from the test page without
                    // asking the user.
                    callback.invoke(true, false);
                    kcLogger.info("onBindResponse", "AmazonWebView - On RequestMediaDevice Permission");
                }

                @Override
                public void onWebViewTerminated(AmazonWebView view, int reason) {
                    kcLogger.info("onWebViewTerminated", "AmazonWebView - WebView has terminated");
                    cancelJob();
                    metricsHelper.pushToServer("BIND_SUCCESS_PERCENT", 0);
                    sendBindErrorsToCSApp(bindResp);
                }

                @Override
                public void onWebViewUnresponsive(AmazonWebView view) {
                    kcLogger.info("onWebViewUnresponsive", "AmazonWebView - WebView has become unresponsive");
                }

                @Override
                public void onWebViewResponsive(AmazonWebView view) {
                    kcLogger.info("onWebViewResponsive", "AmazonWebView - WebView is responsive");
                }

                @Override
                public boolean onConsoleMessage(AmazonConsoleMessage cm) {
                    kcLogger.info("onConsoleMessage", "chromium AmazonWebView- ", cm.message());
                    return true;
                }

            });

            kcLogger.info("testBandwidth", "chrome client set");
            // JavaScript must be on, because the test page reports its result by calling the
            // JSInterface methods.
            view.getSettings().setJavaScriptEnabled(true);
            view.clearCache(false);
            view.getSettings().setCacheMode(-1);

            kcLogger.info("testBandwidth", "adding JS interface");
            // Page script calls these methods through the name "JSInterface". Calls that change
            // job state post to handler because clearView insists on the UI thread.
            view.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void testCallResult(final String result) {
                    kcLogger.info("testCallResult", "result: " + result);
                    handler.post(new Runnable() {
                        public void run() {
                            kcLogger.info("testCallResult.run", "testCallResult");
                            // The job is finished before the result is acted on, so the view is
                            // gone and the timeout removed whatever the outcome.
                            onJobFinish();
                            // Only "audioVideo" leads to onBindSuccess. "audio" and "none" both
                            // send the same low-bandwidth message, and any other string is treated
                            // as a bind error.
                            if ("audioVideo".equalsIgnoreCase(result)) {
                                kcLogger.info("testCallResult", "bandwidth is enough for audio and video");
                                onBindSuccess(bindResp);
                            } else if ("audio".equalsIgnoreCase(result)) {
                                kcLogger.info("testCallResult", "bandwidth is not enough for video");
                                sendErrorMessageToCSApp(getResources().getString(R.string.bandwidth_low), "BANDWIDTH_LOW");
                            } else if ("none".equalsIgnoreCase(result)) {
                                kcLogger.info("testCallResult", "bandwidth is too low");
                                sendErrorMessageToCSApp(getResources().getString(R.string.bandwidth_low), "BANDWIDTH_LOW");
                            } else {
                                kcLogger.error("testCallResult", "undefined result");
                                sendBindErrorsToCSApp(bindResp);
                            }
                        }
                    });
                }

                @JavascriptInterface
                public void onFail() {
                    kcLogger.info("onFail", "test fail");
                    handler.post(new Runnable() {
                        public void run() {
                            kcLogger.info("onFail.run", "test fail");
                            onJobFinish();
                            sendBindErrorsToCSApp(bindResp);
                        }
                    });
                }

                @JavascriptInterface
                public void noAudioOnCall(boolean isCallDropped) {
                    kcLogger.info("noAudioOnCall", "failed to aquire audio component, isCallDropped: " + isCallDropped);
                    // The page reports it could not get audio, and the whole process ends here
                    // without any broadcast to CSApp.
                    System.exit(0);
                }

                @JavascriptInterface
                public String getSoftwareVersion() {
                    return Build.VERSION.INCREMENTAL;
                }

                @JavascriptInterface
                public boolean getDefaultMediaDeviceStatus() {
                    return true;
                }
                @JavascriptInterface
                public String getUpdatedKcsId() {
                    // The page always receives the fixed id "0" during this test, not the
                    // session's real id.
                    return "0";
                }

                @JavascriptInterface
                public void onSessionEvent(String s) {
                        kcLogger.info("onSessionEvent", "eventType: " + s);
                        if ("stopped".equalsIgnoreCase(s) || "terminated".equalsIgnoreCase(s)) {
                            onFail();
                        }
                 }

                @JavascriptInterface
                public void onScriptEvent(String time)  {
                }

                @JavascriptInterface
                public boolean isVoIPCallCancelled(){
                    return false; }

                @JavascriptInterface
                public void reportPacketData(final String packetData, String timestamp, boolean packetsLost, boolean looseInOneMin){ }
            }, "JSInterface");

            kcLogger.info("testBandwidth", "loading test url");
            // Loading is asynchronous. The job ends with a JSInterface callback, a web view
            // termination, or monitorJob after 15 seconds.
            view.loadUrl(bandwidthTestUrl);
            kcLogger.info("testBandwidth", "test url loaded");
        }
    }
}
