/*
 * Keeps the mobile high-priority network feature enabled alongside the current connection and
 * routes traffic for the session's endpoint hosts over it. startMobileConnection() starts a daemon
 * timer that asks ConnectivityManager for that feature at once and then every 55 seconds. The run
 * that newly enables the feature waits briefly for the network, extracts host names from the
 * stored URL, resolves them and requests a route to each host over that network.
 * stopMobileConnection() cancels the timer and releases the feature only if this class enabled it.
 * One instance is shared, with its context and URL taken from the first getInstance() call.
 */
package com.amazon.ods.kindleconnect.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.ods.kindleconnect.log.KCLogger;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper to enable & disable dual connectivity. Mobile HIPRI enabled & Route added to hosts via mobile
 * interface using ConnectivityManager.
 *
 *
 */
public class MobileConnectionHelper {

    private static MobileConnectionHelper instance;
    private Context context;
    private String url;
    private static final String TAG = "MobileConnectionHelper";
    /**
     * This flag is set on the timer thread when a request newly enables the feature and cleared
     * atomically on stop. That way stopUsingNetworkFeature runs at most once per enable, even when
     * stop comes from another thread.
     */
    private AtomicBoolean mobileHIRPRIEnabled;
    private Timer connTimer;
    private TimerTask enableMobileTask;
    private static final KCLogger kcLogger = new KCLogger("KCAPP.KindleConnectApplication");

    private MobileConnectionHelper(Context ctx, String inputUrl) {
        this.context = ctx;
        url = inputUrl;
        mobileHIRPRIEnabled = new AtomicBoolean(false);
    }

    /**
     * Get instance of MobileConnectionHelper for dual connectivity.
     *
     * @param ctx
     *             Context
     * @param inputUrl URL used for performing route addition
     */
    public static MobileConnectionHelper getInstance(Context ctx,
                                                     String inputUrl) {
        // Only the first call creates the helper, and ctx and inputUrl passed to later calls are
        // ignored, so a new URL does not change which hosts get routed.
        if (instance == null) {
            kcLogger.info(TAG, "Creating instance for MobileConnectionHelper");
            instance = new MobileConnectionHelper(ctx, inputUrl);
        }
        return instance;
    }

    /**
     * Start enabling mobile HIPRI connectivity, & request route addition to hosts, based on the
     * url used.
     */
    public void startMobileConnection() {
        kcLogger.info(TAG, "starting Task for MobileConnectionHelper");
        // A daemon timer thread does not keep the process alive. The task runs at once (delay 0)
        // and then at a fixed rate, renewing the feature request about every 55 seconds.
        connTimer = new Timer(true);
        // default TimerTask delay of 0 second and 55 second interval
        final long HIPRI_CONNECTIVITY_REFRESH_INTERVAL = 55000;
        enableMobileTask = new TimerTask() {
            @Override
            public void run() {
                requestMobileHIPRI();
            }
        };
        connTimer.scheduleAtFixedRate(enableMobileTask, 0, HIPRI_CONNECTIVITY_REFRESH_INTERVAL);
    }

    /**
     * Stop using mobile HIPRI network feature.
     */
    public static void stopMobileConnection() {
        if (instance != null) {
            instance.stopNetworkFeature();
        }
    }

    private void requestMobileHIPRI() {
        kcLogger.info(TAG, "requestMobileHIPRI task started ");
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            int result = connMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,"enableHIPRI");
            kcLogger.info(TAG, "startUsingNetworkFeature for enableHIPRI result : "+ result);

             // Result 1 means the feature was just enabled, so the flag is set and routes are
             // added; 0 means it was already active and nothing more is done. Any other value is
             // logged as unavailable, and routes are added only on a run that returns 1.
             if (1 == result ) {
                 mobileHIRPRIEnabled.set(true);
                 waitForConnectionManager();
                requestRouteToHosts(url);
             } else if (result == 0) {
                 kcLogger.info(TAG, "Already connected to mobile hipri, no need to perform any additional network settings");
             } else {
                 kcLogger.info(TAG, "Unable to use enableHIPRI feature");
             }
        } catch (Exception ex) {
            kcLogger.info(TAG, "Exception startUsingNetworkFeature :" + ex.getLocalizedMessage());
        }

    }

    private void waitForConnectionManager() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Polls up to 30 times with 100 ms sleeps, so the wait lasts at most about 3 seconds.
            // Route requests follow whether or not the network reached CONNECTED, and an interrupt
            // ends the wait early.
            for (int count = 0; count < 30; count++) {
                NetworkInfo.State checkState = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
                kcLogger.info(TAG, "Waiting for mobile data on. State " + checkState);
                if (checkState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                    break;
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            return;
        }
    }

    private void requestRouteToHosts(String url) {
        //TODO : Modify this code if the audionode and responsenode differ
        if (url.indexOf("iceConfig=") > 0) {
            //Combined URL, get the sbcEndpoints from iceConfig json
            kcLogger.info(TAG, "requestRouteToHosts task for combinedURL");
            String iceConfigs = url.substring(url.indexOf("iceConfig="));
            iceConfigs = iceConfigs.substring(iceConfigs.indexOf("=")+1);
            String sbcEndpointsStr = "";

            try {
                JSONObject jObject = new JSONObject(iceConfigs);
                JSONArray aSeq = jObject.getJSONArray("configurations");
                if (aSeq != null && aSeq.length() > 0) {
                    for (int i = 0; i < aSeq.length(); i++) {
                        JSONObject iceConObj = (JSONObject) aSeq.get(i);
                        String urlString = iceConObj.getString("signalingEndpoint");
                        urlString = urlString.replace("wss://", "");
                        sbcEndpointsStr = sbcEndpointsStr + urlString + ",";
                    }
                    if (!sbcEndpointsStr.isEmpty()) {
                        sbcEndpointsStr = sbcEndpointsStr.substring(0, sbcEndpointsStr.length() - 1);
                        String[] sbcEndpts = sbcEndpointsStr.split(",");
                        kcLogger.info(TAG, "Found iceServer, requestRouteToHost");
                        requestRouteToHost(sbcEndpts);
                    }
                }
            } catch (JSONException e) {
                kcLogger.error(TAG, "Failed to parse JSON for the combined URL : " + e.getLocalizedMessage());
            }
        } else {
            // Audio only job, use sbcEndpoints
            kcLogger.info(TAG, "requestRouteToHosts task for audioURL ");
            // Audio-only URLs carry a comma-separated endpoint list after "sbcEndpoints=", and, as
            // with iceConfig, its value runs to the end of the URL.
            String sbcEndpoints = url.substring(url.indexOf("sbcEndpoints="));
            sbcEndpoints = sbcEndpoints.substring(sbcEndpoints.indexOf("=")+1);
            String[] sbcEndpts = sbcEndpoints.split(",");
            requestRouteToHost(sbcEndpts);
            kcLogger.info(TAG, "requestRouteToHosts task completed ");
        }
    }

    private void requestRouteToHost(String[] sbcEndpts) {
        if (sbcEndpts != null && sbcEndpts.length > 0) {
            //Get the sbc endpoints,resolve them & perform route addition
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each endpoint is handled in its own try block, so a host that fails to resolve or
            // route is logged and the rest are still tried. A port is cut at the first colon, so
            // "host:443" becomes "host".
            for (String sbc : sbcEndpts) {
                try {
                    // Port info should be removed
                    if (sbc.contains(":")) {
                        sbc = sbc.substring(0, sbc.indexOf(":"));
                    }
                    InetAddress ipAddr = Util.lookupHost(sbc);
                    kcLogger.debug(TAG, "requestRouteToHost InetAddress :" + ipAddr);
                    // This requestRouteToHost overload takes the IPv4 host address as an int,
                    // which is why the resolved address is converted first.
                    int intVal = Util.inetAddressToInt(ipAddr);
                    boolean hostAdded = connMgr.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, intVal);
                    kcLogger.debug(TAG, "requestRouteToHost result :" + hostAdded);
                } catch (Exception e) {
                    kcLogger.warn(TAG, "Exception while requesting RouteToHost :" + e.getMessage());
                }
            }
        }
    }

    private void stopNetworkFeature() {
        // Cancelling and purging the timer stops future runs, but a run already in progress is not
        // interrupted.
        if(connTimer != null){
            connTimer.cancel();
            connTimer.purge();
            connTimer = null;
        }
        if (enableMobileTask != null) {
            enableMobileTask.cancel();
            enableMobileTask = null;
        }
        // A feature found already active (result 0) never set the flag, so it is not released
        // here.
        if (mobileHIRPRIEnabled.getAndSet(false)) {
            kcLogger.debug(TAG, "Calling stopUsingNetworkFeature");
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            int result = connMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            kcLogger.debug(TAG, "Called stopUsingNetworkFeature, result :"+ result);
        }
    }

}
