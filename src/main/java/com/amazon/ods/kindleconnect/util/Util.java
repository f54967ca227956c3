/*
 * Static helpers shared across the app: a per-class instance cache, microphone and call-volume
 * queries, intents that open error screens or broadcast to other apps, network and address
 * lookups, JSON output, and a heartbeat that repeats about once a minute over a connection from
 * the communication library. Several helpers cast the Context they get to
 * KindleConnectApplication, so callers must pass that application object. The heartbeat task reads
 * the session id and the remote-event switch from the application on every run, and stores its
 * ScheduledFuture on the application. isVolumePercentLow builds on the two volume getters.
 */
package com.amazon.ods.kindleconnect.util;

import amazon.communication.CommunicationFactory;
import amazon.communication.Message;
import amazon.communication.MessageFactory;
import amazon.communication.connection.Connection;
import amazon.communication.connection.Policy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.WindowManager;

import com.amazon.ods.kindleconnect.R;
import com.amazon.ods.kindleconnect.activity.AssistUnavailableActivity;
import com.amazon.ods.kindleconnect.activity.CallDroppedActivity;
import com.amazon.ods.kindleconnect.activity.NoAudioActivity;
import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.metrics.MetricsHelper;
import com.amazon.ods.kindleconnect.tcomm.ConnectionPolicyBuilderWrapper;
import com.amazon.ods.kindleconnect.tcomm.KCSEndPoint;
import com.amazon.ods.kindleconnect.tcomm.TaskExecutor;
import com.amazon.ods.kindleconnect.tcomm.TcommChannels;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class contains common methods used by multiple classes.
 *
 */
public class Util {

    /**
     * KCLogger instance.
     */
    private static final KCLogger kcLogger = new KCLogger("KCAPP.Util");

    /**
     * A singleton collection container to store singleton objects.
     */
    private static final HashMap<Class<?>, Object> singletons = new HashMap<Class<?>, Object>();

    /**
     * Get a thread safe singleton for the passed in class type.
     *
     * @param clazz the class for which the instance is required
     * @return instance of the requested class if it exists, else a newly created instance.
     */
    public static synchronized <T> T getObject(Class<T> clazz) {
        // Unchecked cast: the map only ever holds an instance of its key class, which is put there
        // below, or null.
        T v = (T) singletons.get(clazz);

        // A missing entry and a stored null look the same here, so if building a class failed
        // before, the next call tries again.
        if (null == v) {
            try {
                // Needs an accessible no-argument constructor; the method is synchronized, so two
                // threads can never both create and store an instance for the same class.
                v = clazz.newInstance();
            } catch (InstantiationException e) {
                kcLogger.error("getInstance", "Error while instantiating object", e);
            } catch (IllegalAccessException e) {
                kcLogger.error("getInstance", "Error while instantiating object", e);
            }
            // On InstantiationException or IllegalAccessException, v is still null, so null is
            // stored and returned to the caller.
            singletons.put(clazz, v);
        }
        return v;
    }

    /**
     * Null- and empty-safe method to test whether a string is empty.
     *
     * @param str String to test.
     * @return True is string is empty, false otherwise.
     */
    public static boolean isStringEmpty(String str) {
        // The null test comes first so a null argument never throws; a string of only whitespace
        // counts as non-empty.
        return (str == null || str.isEmpty());
    }

    /**
     * Show error message as popup on screen and log it too.
     *
     * @param ctx       Android context
     * @param methodTag the calling method name
     * @param message   to be written to logs and screen
     */
    public static void showError(final Context ctx, final String methodTag, final String message) {
        // The message is always logged, but the dialog below appears only when Build.TYPE contains
        // "userdebug" or "eng", so user builds show nothing on screen.
        kcLogger.error(methodTag, message);
        final String android_build_tag = Build.TYPE;
        if (android_build_tag != null && (android_build_tag.contains("userdebug") || android_build_tag
                .contains("eng"))) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("Error").setMessage(methodTag + " - " + message).setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Nothing to do
                }
            });
            final AlertDialog dialog = builder.create();
            // The system alert window type lets the dialog appear even when ctx is not an
            // activity; the type must be set before show().
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    /**
     * Performs check whether the call is from UI thread.
     */
    public static void checkUIThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();

        // Compares thread identity against the main looper's thread, so a call from any other
        // thread fails at once.
        if (currentThread != mainThread) {
            // Unchecked exception, so callers need no throws clause.
            throw new RuntimeException("This function must be called from UI thread");
        }
    }

    /**
     * Returns app version name.
     *
     * @param ctx Context of requesting package.
     * @return app version name
     */
    public static String getAppVersionName(final Context ctx) {
        String versionName = null;
        try {
            // Flags of 0 ask for no extra package details; only versionName is read.
            final PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = pInfo.versionName;
            kcLogger.info("getVersionName", "App version:", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            kcLogger.error("getAppVersionName", "Unable to retrieve app version", e);
        }
        // Null when the package lookup fails.
        return versionName;
    }

    /**
     * This method tests whether the mic is muted.
     *
     * @return True if muted, false otherwise.
     */
    public static boolean isMute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reports false (not muted) when the audio service is unavailable.
        return audioManager != null && (audioManager.isMicrophoneMute());
    }

    /**
     * Mutes the microphone. The intent is to mute the mic when audio is not necessary to prevent
     * background noise coming form the device.
     *
     * @param context Context to acquire the AudioManager
     */
    public static void mute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reading the current state first skips a redundant set and log line when the mic is
        // already muted.
        if (audioManager != null && ! audioManager.isMicrophoneMute()) {
            kcLogger.info("mute", "Setting mic mute");
            audioManager.setMicrophoneMute(true);
        }
    }

    /**
     * Un-Mutes the microphone.
     *
     * @param context Context to use to get access to AudioManager
     */
    public static void unmute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only acts when the mic is actually muted, which mirrors mute().
        if (audioManager != null && audioManager.isMicrophoneMute()) {
            kcLogger.info("unmute", "Setting mic unmute");
            audioManager.setMicrophoneMute(false);
        }
    }

    /**
     * Constructs an intent to launch the Click-to-call workflow.
     *
     * @return intent to launch Click-to-call workflow.
     */
    public static Intent getClickToCallIntent() {
        kcLogger.info("getClickToCallIntent", "Launching the Click-to-call activity");
        // An implicit intent with only an action, so whichever installed activity declares that
        // action handles it.
        Intent launchClickToCallIntent = new Intent("com.amazon.kindle.otter.csapp.ACTION_LAUNCH_CS_APP");
        launchClickToCallIntent.putExtra("ApplicationHelpContext", "ContactUsPage");
        // NEW_TASK is needed because this intent may be started from a non-activity context.
        launchClickToCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchClickToCallIntent;
    }

    /**
     * Whenever the Kindle assist application is unable to set up a connection to the
     * customer service server, it shows a dialog box with an appropriate error. This
     * function handles this and puts up a dialog information the customer of the error.
     *
     * @param kcApp Kindle Connect Application.
     */
    public static void showAssistUnavailable(Context kcApp){
        MetricsHelper.getHelperInstance().incrementAndRecord("UNABLE_TO_CONNECT");
        // Throws ClassCastException unless kcApp is the application object; the metric above is
        // recorded before that cast.
        KindleConnectApplication kindleConnectApplication = (KindleConnectApplication) kcApp;
        kindleConnectApplication.serviceUnavailable();
        Intent intent = new Intent(kcApp, AssistUnavailableActivity.class);
        // The extra carries the string resource id, an int, not the resolved text, so the
        // receiving activity must resolve it.
        intent.putExtra("com.amazon.kindleconnect.service.assistunavailable",R.string.agent_unavailable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        kcApp.startActivity(intent);
    }

    /**
     * Send an Android broadcast to KRC app, the intent has string data containing the exit-reason.
     *
     * @param context     The calling context
     * @param exitReasonId The exit-reason.
     */
    public static void broadcastSessionEndMessage(Context context, String exitReasonId) {
        kcLogger.info("broadcastSessionEndMessage", "KRC | Util| broadcastSessionEndMessage : " + exitReasonId);
        // An implicit broadcast; a receiver must match both the action and the category set below
        // to get it.
        Intent intentToKRC = new Intent();
        intentToKRC.putExtra("com.amazon.kindleconnect.sessionEndReasonId", exitReasonId);
        intentToKRC.setAction("ACTION_BROADCAST_TO_KRC");
        intentToKRC.addCategory("CATEGORY_FROM_KC_TO_KRC");
        context.sendBroadcast(intentToKRC);
    }

    /** Send a generic string type message to the CS App.
     *
     * @param context     The calling context.
     * @param messageTag The key of intent.
     * @param reason The string data of the intent.
     *
     */
    public static void broadcastToCSApp(Context context, String messageTag, String reason) {
        kcLogger.info("broadcastToCSApp", " " + messageTag + " " + reason);
        Intent intentToCSApp = new Intent();
        // messageTag becomes the extra key, so the receiver must know the tag to read the reason.
        intentToCSApp.putExtra(messageTag, reason);
        intentToCSApp.setAction("ACTION_BROADCAST_TO_CSAPP");
        intentToCSApp.addCategory("CATEGORY_FROM_KC_TO_CSAPP");
        context.sendBroadcast(intentToCSApp);
    }

    /**
     * Whenever the customer is disconnected in across cases, we show a support call-back notification to the customer.
     *
     * @param kcApp Kindle Connect Application.
     */
    public static void showCallDroppedActivity(Context kcApp) {
        MetricsHelper.getHelperInstance().incrementAndRecord("CALL_DROPPED", 1);
        // NEW_TASK lets this start from the application context passed in.
        Intent droppedCallDialog = new Intent(kcApp, CallDroppedActivity.class);
        droppedCallDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        kcApp.startActivity(droppedCallDialog);
    }

    /**
     * Generate a UUID, strip out the dashes in it and return it.
     *
     * @return UUID with all the dashes stripped out.
     */
    public static String generateId() {
        // Example: a 36-character UUID with four dashes becomes 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Pings tcomm server with the Kcs ID every minute.
     */
    public static void tcommPing(final String freeString, final Context context)
    {
        // Each run reads the session id and the remote-event switch from the application again, so
        // changes take effect at the next run without rescheduling.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                kcLogger.info("tcommPing", "inside run but outside try");
                try
                {
                    kcLogger.info("tcommPing", "inside run and inside try");
                    // The captured context must be the application object, or the cast throws
                    // inside the task and only the catch below sees it.
                    KindleConnectApplication kcApp = (KindleConnectApplication) context;

                    //Get the KCS ID from kcApp
                    String kscIDCopy = kcApp.getKcsId();

                    // Check the kill switch condition before every invocation
                    if (kcApp.canAcceptRemoteEvents()) {
                        // Obtain connection policy instance
                        final Policy connectionPolicy = ConnectionPolicyBuilderWrapper.getConnectionPolicy(context);

                        // Acquire a connection
                        final Connection connection =
                                CommunicationFactory.getCommunicationManager(context)
                                        .acquireConnectedConnection(KCSEndPoint.getDefaultEndPoint(context), connectionPolicy,
                                        null, 100);

                        // Sends only when a connection was acquired and a session id is set;
                        // otherwise this run just logs.
                        try {
                        if (connection != null && kscIDCopy != null) {
                            String strPayload = "Amazon Assist heartbeat message :" + kscIDCopy;
                            kcLogger.info("tcommPing", "sending heartbeat : ", kscIDCopy);

                            // getBytes uses the platform default charset; the payload is plain
                            // text made of a fixed prefix followed by the id.
                            Message message = MessageFactory.createMessage(ByteBuffer.wrap(strPayload.getBytes()));
                            connection.sendMessage(message, TcommChannels.CHANNEL_FOR_EVENT_EXCHANGE,
                                    MetricsHelper.getHelperInstance().createMetric("Sending tcomm ping payload"));

                        }else{
                            kcLogger.info("tcommPing", "kcs id is null Terminating request");
                        }
                        } finally {
                            if (connection != null) {
                                connection.release();
                            }
                        }

                    }

                } catch (Exception e) {
                    // Every exception is caught here, so a failure in one ping stays inside the
                    // task and is only logged.
                    kcLogger.error("tcommPing", "sending payload heartbeat. Exception :", e);
                }
            }
        };

        KindleConnectApplication kcApp = (KindleConnectApplication)context; // To start the scheduledFuture in tcommPing

        // An initial delay of 0 and a period of 60000 ms: the first ping runs at once, then about
        // once a minute.
        ScheduledFuture<?> s = TaskExecutor.execute(runnable, 0L, Constants.TCOMM_PING_TIMER, TimeUnit.MILLISECONDS);

        // The future is kept on the application so code holding the application can reach the
        // running schedule.
        kcApp.setTcommPingFuture(s);

    }

    /**
     * Returns a string that describes the network method being used.
     *
     * @param context Context of requesting package.
     * @return the type of network method being used
     */
    public static String getNetworkType(final Context context) {
        // Stays null when there is no connectivity service or no active network.
        String type = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo != null) {
                // getTypeName gives a label such as "WIFI" or "MOBILE".
                type = activeNetworkInfo.getTypeName();
            }
        }
        kcLogger.info("getNetworkType", "Network type: ", type);
        return type;
    }

    /**
     * This method returns the current volume level for a call.
     *
     * @return volume level if valid, -1 otherwise
     */
    public static int getVolumeLevel(Context context) {
        // -1 is returned when the audio service is unavailable.
        int volumeLevel = -1;

        AudioManager am =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {
            // Reads the voice-call stream, the one used during a call, not the media stream.
            volumeLevel = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }
        kcLogger.info("getVolumeLevel", "Extracting the volume level of the device", "volumeLevel", volumeLevel);

        return volumeLevel;
    }

    /**
     * This method returns the maximum volume level that the device can be set to.
     *
     * @return maximum volume level available if valid, -1 otherwise
     */
    public static int getMaximumVolumeLevel(Context context) {

        int maxVolumeLevel = -1;

        AudioManager am =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {
            // Same voice-call stream as getVolumeLevel, so the two values can be compared.
            maxVolumeLevel = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }
        kcLogger.info("getMaximumVolumeLevel", "Extracting the maximum volume level of the device", "maxVolumeLevel", maxVolumeLevel);

        return maxVolumeLevel;
    }



    /**
     *
     * @param object This is the object for which we want to generate the json.
     * @return The json string for the object.
     */
    public static String toJson(Object object) {
        String json = null;
        // Returns null for a null object, not the text "null"; a new Gson is built on each call.
        if (null != object) {
            Gson gson = new Gson();
            json = gson.toJson(object);
            kcLogger.debug("toJson", json);
        }
        return json;
    }

    /**
     * Registers no receivers at present.
     */
    public static void registerReceivers(Context context) {
    }

    /**
     * Only logs at present; no receivers are registered.
     */
    public static void unregisterReceivers() {
        kcLogger.info("routeAudioToHeadset", "Calling stop HeadsetUtils");
    }

    /**
     * Shows Low Audio Volume activity for the user
     *
     * @param context App Context
     */
    public static void showNoAudioActivity(Context context) {
        // NEW_TASK lets this start from a non-activity context.
        Intent noAudioDialogIntent = new Intent(context, NoAudioActivity.class);
        noAudioDialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(noAudioDialogIntent);
    }

    /**
     * Checks if the audio volume percent is lower than the configured threshold.
     *
     * @return True if the audio volume percent is lower than {@link Constants#VOLUME_PERCENT_THRESHOLD}
     */
    public static boolean isVolumePercentLow(Context context) {
        boolean isVolumePercentLow = false;

        // Without an audio service both getters return -1, which gives a ratio of 100 percent.
        int currentVolume = getVolumeLevel(context);
        int maximumVolume = getMaximumVolumeLevel(context);
        kcLogger.info("isVolumePercentLow", "CurrentVolumeLevel is "+ currentVolume + " and MaximumVolueLevel is "+ maximumVolume);
        // Guards against division by zero when the stream reports no volume steps.
        if (0 != maximumVolume) {
            // Float division: a current level of 3 out of a maximum of 15 gives 20.0, while
            // integer division would give 0.
            float volumePercent = ((float) currentVolume / maximumVolume) * 100;
            kcLogger.info("isVolumePercentLow", "VolumePercent on the device is " + volumePercent);
            // Strict less-than, so a percentage exactly at the threshold is not low.
            if (volumePercent < Constants.VOLUME_PERCENT_THRESHOLD) {
                isVolumePercentLow = true;
            }
        }
        return isVolumePercentLow;
    }

    /**
     * Converts InetAddress to Integer value, with the first address byte in the lowest bits.
     */
    public static final int inetAddressToInt(InetAddress inetAddress) {
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                |  (addrBytes[0] & 0xff);
        return addr;
    }


    /**
     * Attempts to resolve the host string to InetAddress. Host string can be either be a fully-qualified domain name
     * or a string representation of a valid IP address.
     *
     * @return the resolved address, or null if the host is unknown
     */
    public static final InetAddress lookupHost(String host) {
        InetAddress inetAddress;
        try {
            // getByName parses a literal IP without a lookup, but a host name goes through DNS,
            // which can block, so avoid calling it on the UI thread.
            inetAddress = InetAddress.getByName(host);
        } catch (UnknownHostException exception) {
            kcLogger.warn("requestMobileHIPRI", "UnknownHostException for host : " + host);
            // A host that cannot be resolved gives null, not an exception.
            inetAddress = null;
        }
        return inetAddress;
    }
}
