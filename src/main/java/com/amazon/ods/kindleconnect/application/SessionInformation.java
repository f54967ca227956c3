/*
 * Holds the mutable state of one session, read and written by other code through getters and
 * setters. Most setters just store a value. setSessionStatus filters transitions and, through
 * updatingSessionStatus, timestamps connect and terminate events, derives the connected duration
 * and may switch all HMDs off. Whether an HMD may show combines disableHMD, set from text by
 * setDisableHmd, with the one-shot showHMD flag consumed by doShowHMDOnce. Flags that are tested
 * and flipped in one step are AtomicBooleans, and everything else is a plain field with no
 * locking.
 */
package com.amazon.ods.kindleconnect.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.amazon.ods.kindleconnect.activity.BindTimeOutTimerTask;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.tcomm.data.OperatingHoursData;
import com.amazon.ods.kindleconnect.util.AudioStreamState;
import com.amazon.ods.kindleconnect.util.DeviceHelper;
import com.amazon.ods.kindleconnect.util.DisableHMD;
import com.amazon.ods.kindleconnect.util.HMDChoice;
import com.amazon.ods.kindleconnect.util.SessionStatus;
import com.amazon.ods.kindleconnect.util.VideoStreamState;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class contains the parameters of the current session.
 */
public class SessionInformation {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.SessionInformation");

    /** Entrypoint details */
    private String kcsId;
    private String contactContextToken;
    
    private String agentName;
    private String agentPhotoURL;
    
    private HMDChoice hmdChoice;

    /** Audio details */
    private AudioStreamState audioStatus;
    private String audioURL;

    /** Video details */
    private VideoStreamState videoStatus;
    private String videoURL;
    /**
     * Independent of the isCombinedURL flag: setting the URL does not set the flag, and the flag
     * does not set the URL.
     */
    private String combinedURL; 
    private String bandwidthTestURL;
    private float waitTime;

    /**
     * Key-value HMD data handed out as the live map by getHmdData. setHMDChoice writes the
     * "hmdResponse" entry, so the map holds that key from construction on.
     */
    private HashMap<String, String> hmdData;

    private boolean snsAgentInfoReceived;

    private Bitmap agentImage;

    private List<OperatingHoursData> operatingHours;
    private float thresholdWaitTime;
    private String hostname;
    
    private String webRTCMessage;
    private SessionStatus sessionStatus;
    /**
     * Fixed at construction, and no setter exists for it.
     */
    private final boolean trainingDevice;

    /**
     * One-shot permission: setShowHMD(true) arms it, and the first doShowHMDOnce that reads it
     * while HMDs are not fully disabled clears it.
     */
    private final AtomicBoolean showHMD;
    private final AtomicBoolean isCsaVideoDisabled;
    private final AtomicBoolean isCsaVideoDisabledPermanently;
    private final AtomicBoolean isCombinedURL;
    /**
     * Starts true and no method sets it back, so setDoServiceCleanUp can return true to one caller
     * only.
     */
    private final AtomicBoolean doServiceCleanUp;
    private boolean isRealTimeWaitTimeUpdated;
    private int realTimeWaitTimeInSec;
    private String queuePosition;
    /**
     * Stored only through setPreviousStatus; setSessionStatus never updates it.
     */
    private SessionStatus previousStatus;
    
    private BindTimeOutTimerTask bindTimeOutTimerTask;
    /**
     * This class only stores the bind timer and its task. Scheduling and cancelling them is left
     * to the callers that fetch them.
     */
    private Timer bindTimeOutTimer;
    private String realm;

    private boolean isAgentNameSet;
    private boolean videoWebviewCrashed;

    private String networkType;

    private ScheduledFuture<?> tcommPingFuture;

    private ScheduledFuture<?> inactivityFuture;

    /**
     * Defaults to 0 until setHmdThresholdInSecs is called. updatingSessionStatus compares the
     * connected duration against it.
     */
    private int hmdThresholdInSecs;

    private DisableHMD disableHMD;

    private int webSocketRetryCounter = 0;

    private long lastRequestTime;
    /**
     * Stays -1 until a terminating status follows a recorded connect. It is then the whole seconds
     * between the two timestamps.
     */
    private long agentConnectedTimeInSecs = -1;
    
    /**
     * Epoch milliseconds from System.currentTimeMillis; -1 means the event has not been recorded
     * yet.
     */
    private long agentConnectedSystemTime = -1;
    private long agentDisconnectedSystemTime = -1;

    /**
     * Boolean values keyed by setting name, filled through addSecureSetting and addSystemSetting
     * and returned as the live maps.
     */
    private HashMap<String, Boolean> initialSecureSettings;
    private HashMap<String, Boolean> initialSystemSettings;
    
    /**
     * This constructor will instantiate all a new object for
     * container.
     *
     * @param tDevice
     * @param context
     */
    protected SessionInformation(final boolean tDevice, final Context context) {
        trainingDevice = tDevice;
        // Starting at NONE allows all HMDs until setDisableHmd or a short user-ended session
        // changes it.
        disableHMD = DisableHMD.NONE;
        showHMD =  new AtomicBoolean(false);
        isCsaVideoDisabled = new AtomicBoolean(false);
        isCsaVideoDisabledPermanently = new AtomicBoolean(false);
        sessionStatus = SessionStatus.UNINITIALIZED;
        videoStatus = VideoStreamState.UNINITIALIZED;
        audioStatus = AudioStreamState.UNINITIALIZED;
        resetWebSocketRetryCounter();
        doServiceCleanUp = new AtomicBoolean(true);
        realm = null;
        isCombinedURL = new AtomicBoolean(false);
        initialSecureSettings = new HashMap<String, Boolean>();
        initialSystemSettings = new HashMap<String, Boolean>();
        // Each new session also calls the metrics helper's factory with the context and the
        // device's raw serial details.
        MetricsHelper.createHelperInstance(context, DeviceHelper.getRawSerialNumberDetails());
        hmdData = new HashMap<String, String>();
        // Must stay after hmdData is created, because setHMDChoice writes into that map and would
        // throw NullPointerException otherwise. A new session therefore starts with hmdResponse
        // recorded as Dismissed.
        setHMDChoice(HMDChoice.Dismissed);
    }

    /**
     * @return {@link #audioStatus}
     */
    public AudioStreamState getAudioStatus() {
        return audioStatus;
    }
    /**
     * Set the audio status {@link #audioStatus}
     * 
     * @param aStatus
     */
    public void setAudioStatus(AudioStreamState aStatus) {
        audioStatus = aStatus;
    }

    /**
     *
     * @return {@link #waitTime}
     */
    public float getWaitTime() {
    	return waitTime;
    }
    
    public void setWaitTime(float wt) {
    	waitTime = wt;
    }
    
    public String getKCSId() {
        return kcsId;
    }

    protected void setKCSId(final String kcsId) {
        this.kcsId = kcsId;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(final String audioURL) {
        this.audioURL = audioURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(final String videoURL) {
        this.videoURL = videoURL;
    }

    public String getCombinedURL() {
        return combinedURL;
    }

    public void setCombinedURL(final String combinedURL) {
        this.combinedURL = combinedURL;
    }

    /**
     * Reads the atomic flag, not the combinedURL string; a non-null combined URL does not make
     * this true.
     */
    public boolean isCombinedURL() {
        return isCombinedURL.get();
    }
    /**
     * Set this if URL is combined for both audio and video
     */
    public void setIsCombinedURL(boolean combinedURL) {
        this.isCombinedURL.set(combinedURL);
    }

    /**
     * Stores the bandwidth test url
     * @param url test url
     */
    public void setBandwidthTestURL(final String url){
        this.bandwidthTestURL = url;
    }

    /**
     * Getter for bandwidth test url
     * @return url
     */
    public String getBandwidthTestURL(){
        return this.bandwidthTestURL;
    }

    public VideoStreamState getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(final VideoStreamState videoStatus) {
        // Calling toString for the log means a null state throws NullPointerException before the
        // field changes.
        kcLogger.info("setVideoStatus", "VideoStatus to be set", "state", videoStatus.toString());
        this.videoStatus = videoStatus;
    }

    /**
     *
     * @return {@link #sessionStatus}
     */
    public SessionStatus getSessionStatus() {
        return sessionStatus;
    }
    
    /**
     * Sets the session status, unless the audio webview has crashed
     * or the change would move a connected session back to the queue.
     *
     * @param sessionStatus
     */
    public void setSessionStatus(final SessionStatus sessionStatus) {
        // A null status throws NullPointerException here, before anything changes, because
        // toString is called on it for logging.
        kcLogger.debug("setSessionStatus", "SessionStatus to be set", "state", sessionStatus.toString());
        // TERMINATED_BY_AUDIO_WEBVIEW_CRASH is terminal: once stored, every later status is
        // dropped without notice, even another termination. A rejected change also skips
        // updatingSessionStatus, so no timestamp moves.
        if (!((this.sessionStatus == SessionStatus.TERMINATED_BY_AUDIO_WEBVIEW_CRASH)
                || (this.sessionStatus == SessionStatus.CONNECTED && sessionStatus == SessionStatus.IN_QUEUE))) {
            kcLogger.debug("setSessionStatus", "state getting set");
            // Side effects run before the field is assigned and only for accepted statuses. A
            // repeated CONNECTED restarts the connect timestamp.
            updatingSessionStatus(sessionStatus);
            this.sessionStatus = sessionStatus;
        }
    }

    /**
     * Helper method to update the session status
     * @param status
     */
    private void updatingSessionStatus(SessionStatus status){
        // Only CONNECTED and the four terminations listed below have side effects; IN_QUEUE and
        // the rest just get stored by the caller.
        if(status == SessionStatus.CONNECTED){
            agentConnectedSystemTime = System.currentTimeMillis();
        } else if (status == SessionStatus.TERMINATED_BY_USER
                || status == SessionStatus.TERMINATED_BY_FAILURE
                || status == SessionStatus.TERMINATED_BY_AGENT 
                || status == SessionStatus.TERMINATED_NO_CONTACT_SETUP){
            agentDisconnectedSystemTime = System.currentTimeMillis(); 
             // A duration is only computed when a connect was recorded and the disconnect is
             // later. Otherwise agentConnectedTimeInSecs keeps its old value, which is -1 for a
             // session that never connected.
             if(agentDisconnectedSystemTime > agentConnectedSystemTime && agentConnectedSystemTime > -1) {
                 // Example: connect at 1,000,000 ms and user termination at 1,045,500 ms gives
                 // 45,500 / 1000 = 45 seconds, with integer division dropping the half second.
                 agentConnectedTimeInSecs = (agentDisconnectedSystemTime - agentConnectedSystemTime) / 1000;
                 kcLogger.info("updatingSessionStatus", "Agent Connected Time in seconds : " + agentConnectedTimeInSecs);
             }
             // Only a user termination can disable HMDs here. With a threshold of 60 and 45
             // connected seconds, disableHMD becomes ALL. The initial -1 duration also trips any
             // threshold of zero or more. Agent, failure and no-contact terminations keep the
             // current setting.
             if (disableHMD != DisableHMD.ALL
                     && status == SessionStatus.TERMINATED_BY_USER
                     && agentConnectedTimeInSecs < hmdThresholdInSecs) {
                 kcLogger.info("updatingSessionStatus"," Disable HMDs as threshold not met, threshold : " + hmdThresholdInSecs);
                 disableHMD = DisableHMD.ALL;
             }
        }        
    }
    
    public String getAgentName() {
    	return agentName;
    }

    public void setAgentName(final String agentName) {
    	this.agentName = agentName;
    }

    public String getAgentPhotoURL() {
        return agentPhotoURL;
    }
    
    public void setAgentPhotoURL(String agentPhotoURL) {
        this.agentPhotoURL = agentPhotoURL;
    }

    public HMDChoice getHMDChoice() {
        return hmdChoice;
    }

    /**
     * choice must not be null, since its toString is written to hmdData. The map's "hmdResponse"
     * entry always mirrors the latest choice.
     */
    public void setHMDChoice(HMDChoice choice) {
        hmdChoice = choice;
        addHmdData("hmdResponse", choice.toString());
    }

    public void setAgentImage(final Bitmap agentImage) {
        this.agentImage = agentImage;
    }

    public Bitmap getAgentImage() {
        return this.agentImage;
    }

    public void setOperatingHours(final List<OperatingHoursData> operatingHours) {
        this.operatingHours = operatingHours;
    }

    /**
     *
     * @return Operatinghour of contact
     */
    public List<OperatingHoursData> getOperatingHours() {
        return this.operatingHours;
    }

    public void setThresholdWaitTime(final float thresholdWaitTime) {
        this.thresholdWaitTime = thresholdWaitTime;
    }

    /**
     *
     * @return {@link #thresholdWaitTime}
     */
    public float getThresholdWaitTime() {
        return this.thresholdWaitTime;
    }

    public void setHostname(final String hostname) {
        this.hostname = hostname;
    }

    /**
     *
     * @return {@link #hostname}
     */
    public String getHostname() {
        return this.hostname;
    }

    @Override
    public String toString() {
        // Prints only the identifiers, states, wait times, URLs and HMD choice; agent details,
        // token, hostname and realm are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("[kcsId=").append(kcsId);
        sb.append(" status=").append(sessionStatus);
        sb.append(" audioStatus=").append(audioStatus);
        sb.append(" videoStatus=").append(videoStatus);
        sb.append(" waitTime=").append(waitTime);
        sb.append(" thresholdWait=").append(thresholdWaitTime);
        sb.append(" audioURL=").append(audioURL);
        sb.append(" videoURL=").append(videoURL);
        sb.append(" hmdChoice=").append(hmdChoice).append(']');
        return sb.toString();
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
    
    public String getContactContextToken() {
        return contactContextToken;
    }

    public void setContactContextToken(String contactContextToken) {
        this.contactContextToken = contactContextToken;
    }
    
    public boolean isTrainingDevice() {
        return this.trainingDevice;
    }

    /**
     *
     * @return {@link #webRTCMessage}
     */
    public String getWebRTCMessage() {
        return this.webRTCMessage;
    }

    /**
     * Sets the webRTCMessage
     * @param webRTCMessage
     */
    public void setWebRTCMessage(String webRTCMessage) {
        this.webRTCMessage = webRTCMessage;
    }
    
    /**
     * Method to be checked to see if HMD can be shown
     *
     * @return true, if HMD can be shown and sets it to false
     */
    public boolean doShowHMDOnce() {
        // Stays false when HMDs are fully disabled, and showHMD is then not touched. An armed flag
        // therefore survives until setDisableHmd re-enables HMDs.
        boolean showHmd = false;
        // compareAndSet makes the read and the clear one step, so when several threads ask at once
        // only one of them sees true.
        if(disableHMD != DisableHMD.ALL) {
            // sets it to false after returning the value
            showHmd = showHMD.compareAndSet(true, false);
        } else {
            kcLogger.info("doShowHMDOnce", "Returning false, as HMDs are Disabled");
        }
        return showHmd;
    }

    /**
     *  Method to check if additional HMDs are enabled
     * @return true if additional HMD enabled
     */
    public boolean doShowAdditionalHMD(){
        boolean isEnabled = false;
        // Only NONE enables additional HMDs: both ADDITIONAL and ALL block them, whereas
        // doShowHMDOnce is blocked only by ALL.
        if(disableHMD == DisableHMD.NONE){
            isEnabled = true;
        } else {
            kcLogger.info("doShowAdditionalHMD", "Returning false, as Additional HMDs are Disabled");
        }
        return isEnabled;
    }

    /**
     * Returns the value of showHMD
     */
    public boolean getShowHMD() {
        return showHMD.get();
    }

    /**
     * Sets the value of showHMD
     *
     * @param showHMD
     */
    public void setShowHMD(final boolean showHMD) {
        this.showHMD.set(showHMD);
    }

    /**
     * Returns whether video is disabled
     * @return true <=> video is disabled
     */
    public boolean isCsaVideoDisabled() {
        return isCsaVideoDisabled.get();
    }

    /**
     * Sets whether the video is disabled as of this moment
     * @param isDisabled true iff we should disable the video
     */
    public void setCsaVideoDisabled(final boolean isDisabled) {
        isCsaVideoDisabled.set(isDisabled);
    }

    /**
     * Returns whether CSA video is disabled permanently
     */
    public boolean isCsaVideoDisabledPermanently() {
        return isCsaVideoDisabledPermanently.get();
    }

    /**
     * Sets the value of isCsaVideoDisabledPermanently
     * @param isDisabled true if CSA video is disabled permanently
     */
    public void setCsaVideoDisabledPermanently(final boolean isDisabled) {
        isCsaVideoDisabledPermanently.set(isDisabled);
    }

    /**
     * Returns if the real time wait time was updated
     */
    public boolean isRealTimeWaitTimeUpdated() {
        return isRealTimeWaitTimeUpdated;
    }

    /**
     * Sets whether the real time wait time was updated during a session
     * @param isRealTimeWaitTimeUpdated
     */
    public synchronized void setRealTimeWaitTimeUpdated(final boolean isRealTimeWaitTimeUpdated) {
        this.isRealTimeWaitTimeUpdated = isRealTimeWaitTimeUpdated;
    }

    public int getRealTimeWaitTimeInSec() {
        return realTimeWaitTimeInSec;
    }

    /**
     * Sets real time waiting time in seconds
     * @param realTimeWaitTimeInSec
     */
    public void setRealTimeWaitTimeInSec(final int realTimeWaitTimeInSec) {
        this.realTimeWaitTimeInSec = realTimeWaitTimeInSec;
    }

    public String getQueuePosition() {
        return queuePosition;
    }

    /**
     *  Sets the queue position
     * @param queuePosition
     */
    public void setQueuePosition(String queuePosition){
        this.queuePosition = queuePosition;
    }

    /**
     * Gets the current retry count
     */
    public int getWebSocketRetryCounter() {
        return webSocketRetryCounter;
    }

    /**
     * Resets the retry count
     */
    public void resetWebSocketRetryCounter() {
        this.webSocketRetryCounter = 0;
    }

    /**
     * Increment the websocket-retry counter
     */
    public void incrementWebsocketRetryCounter() {
        // A plain increment with no locking, counted up from the zero set in the constructor or by
        // resetWebSocketRetryCounter.
        this.webSocketRetryCounter += 1;
    }

    /**
     * SetPrevious Status
     *
     * @param previousStatus
     */
    public void setPreviousStatus(SessionStatus previousStatus) {
        this.previousStatus = previousStatus;
    }

    /**
     * Getter to get the previous status
     */
    public SessionStatus getPreviousStatus() {
        return previousStatus;
    }

    /**
     * Gets {@link #bindTimeOutTimerTask}
     */
    public BindTimeOutTimerTask getBindTimeOutTimerTask(){
        return bindTimeOutTimerTask;
    }

    /**
     * Gets {@link #bindTimeOutTimer}
     */
    public Timer getBindTimeOutTimer(){
        return bindTimeOutTimer;
    }

    /**
     * Sets {@link #bindTimeOutTimerTask}
     */
    public void setBindTimeOutTimerTask(BindTimeOutTimerTask timerTask){
        bindTimeOutTimerTask = timerTask;
    }

    /**
     * Sets {@link #bindTimeOutTimer}
     */
    public void setBindTimeOutTimer(Timer timer){
        bindTimeOutTimer = timer;
    }

    /**
     * getter method for doServiceCleanUp
     * @return boolean
     */
    public boolean getDoServiceCleanUp(){
        return doServiceCleanUp.get();
    }

    /**
     * Clears doServiceCleanUp
     * @return true if it was set before
     */
    public boolean setDoServiceCleanUp(){
        // Returns true on the first call only. No method sets the flag back, so every later call
        // returns false, giving a once-per-session cleanup guard.
        return doServiceCleanUp.compareAndSet(true, false);
    }

    public void setTcommPingFuture(ScheduledFuture<?> future) {
        tcommPingFuture = future;
    }

    public void cancelTcommPingTask() {
        // Does nothing if no future was ever set. The reference is kept after cancelling, so a
        // second call hits an already cancelled future and has no further effect.
        if (tcommPingFuture != null) {
            // Passing true also interrupts the task if it is running at that moment.
            tcommPingFuture.cancel(true);
        }
    }

    /** Sets the realm to session
     * @param realm
     */
    public void setRealm(final String realm) {
        this.realm = realm;
    }

    public String getRealm(){
        return this.realm;
    }

    /**
     * @param snsAgentInfoReceived
     */
    public void setSnsAgentInfoReceived(boolean snsAgentInfoReceived) {
        this.snsAgentInfoReceived = snsAgentInfoReceived;
    }

    /**
     * @return the snsAgentInfoReceived
     */
    public boolean getSnsAgentInfoReceived() {
        return snsAgentInfoReceived;
    }

    /**
     * setVideoWebviewCrashed to true if video webview crashed
     * @param videoWebviewCrashed
     */
    public void setVideoWebviewCrashed (boolean videoWebviewCrashed) {
        this.videoWebviewCrashed = videoWebviewCrashed;
    }

    /**
     * getVideoWebviewCrashed returns if video is crashed 
     * @return videoWebViewCrashed
     */
    public boolean getVideoWebviewCrashed () {
        return this.videoWebviewCrashed;
    }

    /**
     * Sets the future inactivity timer to cancel, if any
     * @param timerHandle
     */
    public void setInactivityFuture(ScheduledFuture<?> timerHandle) {
        inactivityFuture = timerHandle;
    }

    /**
     * cancels the Inactivity timer or removes it
     */
    public void cancelInactivityFuture() {
        // Same pattern as the ping task: a no-op without a stored future, otherwise a cancel that
        // may interrupt a running task.
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
        }
    }

    /**
     * adds the key-value pairs to hmd data map
     */
    public void addHmdData(String post, String value){
        // A later put for the same key replaces the earlier value; the map is not synchronized.
        hmdData.put(post, value);
    }

    /**
     * gets the hmd data
     */
    public HashMap<String, String> getHmdData(){
        // Returns the map itself rather than a copy, so changes made by callers show up in this
        // session.
        return hmdData;
    }

    /**
     * sets the network type
     */
    public void setNetworkType(String type){
        networkType = type;
    }

    /**
     * gets the network type
     */
    public String getNetworkType(){
        return networkType;
    }

    /**
     * gets the threshold in seconds
     */
    public int getHmdThresholdInSecs() {
        return hmdThresholdInSecs;
    }

    /**
     * sets the threshold in seconds
     */
    public void setHmdThresholdInSecs(int threshold) {
        this.hmdThresholdInSecs = threshold;
    }

    public void setDisableHmd(String value){
        // Resets to NONE first. Null or any text other than "all" or "additional" (case ignored)
        // therefore re-enables every HMD, even after updatingSessionStatus disabled them.
        disableHMD = DisableHMD.NONE;
        if (value != null) {
            if (value.equalsIgnoreCase("all")) {
                disableHMD = DisableHMD.ALL;
            } else if (value.equalsIgnoreCase("additional")) {
                disableHMD = DisableHMD.ADDITIONAL;
            }
        }
    }

    public HashMap<String, Boolean> getInitialSecureSettings() {
        return initialSecureSettings;
    }

    public void addSecureSetting(String key, boolean value) {
        // A repeated key replaces the earlier value, so only the last value recorded for a setting
        // is kept.
        initialSecureSettings.put(key, value);
    }

    public HashMap<String, Boolean> getInitialSystemSettings() {
        return initialSystemSettings;
    }

    public void addSystemSetting(String key, boolean value) {
        initialSystemSettings.put(key, value);
    }

    /**
     * A separate flag that setAgentName does not update; callers set it themselves through
     * setAgentNameStatus.
     */
    public boolean getAgentNameStatus() {
        return isAgentNameSet;
    }

    public void setAgentNameStatus(boolean agentNameSet) {
        this.isAgentNameSet = agentNameSet;
    }
}
