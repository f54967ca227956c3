/*
 * Keeps phone audio routed to a Bluetooth headset, a wired headset or the speakerphone, and
 * restores the earlier speakerphone setting afterwards. start() creates one shared instance, picks
 * an initial route, registers one receiver for Bluetooth headset connection and wired plug
 * broadcasts, and requests audio focus; stop() undoes these steps in reverse order. Bluetooth SCO
 * takes priority: while it is on, wired plug events are ignored. Whenever SCO is turned off or
 * fails to come on, routing falls back to speaker off when a wired headset is present and speaker
 * on when none is.
 */
package com.amazon.ods.kindleconnect.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * Utility class to handle headset state changes.
 *
 */
public class HeadsetUtils {
    /* Singleton instance. */
    private static HeadsetUtils instance;
    /**
     * Only the context from the first start() call is kept, and it is used both to register and
     * later to unregister the receiver.
     */
    private Context mContext;
    private AudioManager mAudioManager;
    /* Indicate whether the receivers have been started. */
    private static boolean mIsStarted = false;

    private static final KCLogger kcLogger = new KCLogger("KCAPP.HeadsetUtils");
    // To save and restore speaker state that was set before changing to the headset
    // using the broadcast receiver.
    private boolean prevSpeakerState;

    private static AudioFocusHelper mAudioFocus;

    private HeadsetUtils(final Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Start listeners for Headset state changes.
     *
     * Audio is default set to speakerphone. When a wired headset is attached
     * the audio is default changed to headset when speaker mode is ON.
     *
     * @param context the android context
     */
    public static void start(final Context context) {
        if (instance == null) {
            instance = new HeadsetUtils(context);
        }
        // The static flag keeps the receiver from being registered twice. stopReceivers() clears
        // it, so the next start() registers again and creates a new focus helper, while focus is
        // requested on every call.
        if (!mIsStarted) {
            instance.startReceivers();
            mAudioFocus = new AudioFocusHelper(context);
        }
        mAudioFocus.requestFocus();
    }

    /**
     * Stop receivers if they are started.
     */
    public static void stop() {
        // Without the started flag the receiver is not registered and mAudioFocus may still be
        // null, so calling stop() before start() does nothing.
        if (instance != null && mIsStarted) {
            mAudioFocus.abandonFocus();
            instance.stopReceivers();
        }
    }

    /**
     * Initial routing of the audio from phone when the app starts.
     */
    private void routeInitialAudio() {
        // Captured before any routing change so that resetAudioState() can later put the
        // speakerphone back to what it was before the app took over.
        prevSpeakerState = mAudioManager.isSpeakerphoneOn();
        kcLogger.info("routeInitialAudio", "Route the initial Audio, saving previous SpeakerState :" + prevSpeakerState);

        // Bluetooth is chosen only when SCO can be used outside a call and a Bluetooth route (SCO
        // or A2DP) is already active. Otherwise a wired headset turns the speakerphone off, and no
        // headset turns it on.
        if (mAudioManager.isBluetoothScoAvailableOffCall() && (mAudioManager.isBluetoothScoOn() || mAudioManager.isBluetoothA2dpOn())) {
            onBluetoothHeadsetOn(true);
        } else {
            defaultAudio(mAudioManager.isWiredHeadsetOn());
        }
    }

    /**
     * Upon disconnecting, reset the audio state back to what was prior to
     * triggering Bluetooth SCO.
     */
    private void resetAudioState() {
        kcLogger.info("routeAudioToHeadset", "In resetAudioState");
        /* The speakerphone state is restored only when the mode is MODE_IN_COMMUNICATION. */
        if (mAudioManager.isSpeakerphoneOn() != prevSpeakerState && mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
            kcLogger.info("routeAudioToHeadset", "Resetting the setting setSpeakerphoneOn() to previous state : " + prevSpeakerState);
            mAudioManager.setSpeakerphoneOn(prevSpeakerState);
        }
    }

    /**
     * Start or stop the Bluetooth SCO audio connection.
     */
    private void onBluetoothHeadsetOn(boolean onOff) {
        // When turning SCO on, isBluetoothScoOn() is checked right after startBluetoothSco(), and
        // if it still reads false, routing falls back to the wired-or-speaker choice. When turning
        // it off, that same fallback always runs after stopping SCO.
        mAudioManager.setBluetoothScoOn(onOff);

        if (onOff) {
            kcLogger.info("onHeadsetConnectedOn", "Start bluetooth SCO audio connection");
            mAudioManager.startBluetoothSco();
            if(!mAudioManager.isBluetoothScoOn()) {
                kcLogger.warn("onHeadsetConnectedOn", "Unable to connect via BluetoothHeadset, defaulting audio");
                defaultAudio(mAudioManager.isWiredHeadsetOn());
            }
        } else {
            kcLogger.info("onHeadsetConnectedOn", "Stop Bluetooth SCO audio connection");
            mAudioManager.stopBluetoothSco();
            defaultAudio(mAudioManager.isWiredHeadsetOn());
        }
    }

    /**
     * Set audio to wired headset if connected, to speakerphone if not
     */
    private void defaultAudio(boolean onOff) {
        if (onOff) {
            kcLogger.info("defaultAudio", "Detected Wired headset, setting speakerphone OFF");
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            kcLogger.info("defaultAudio", "No headset detected, setting speakerphone ON");
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * BroadcastReceiver for headset state changes. Registered to listen to
     * ACTION_HEADSET_PLUG and ACTION_CONNECTION_STATE_CHANGED
     */
    private BroadcastReceiver mHeadsetBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // One receiver serves both filters, so the action picks the branch: Bluetooth
            // connection-state changes take the first branch, and every other action is treated as
            // a wired plug event. Intermediate connecting and disconnecting states change nothing.
            if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                kcLogger.info("onReceive","Action = " + action + ", State = "+  state );

                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    // A STATE_CONNECTED broadcast without a device extra is handled like a
                    // disconnect, so SCO is turned off and the route falls back to wired or
                    // speaker.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        onBluetoothHeadsetOn(true);
                    } else {
                        kcLogger.warn("onReceive", "BluetoothHeadset.STATE_CONNECTED : No bluetooth device found, defaulting audio");
                        onBluetoothHeadsetOn(false);
                    }
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    onBluetoothHeadsetOn(false);
                }
            } else {
                // A missing "state" extra defaults to 0, which is handled as unplugged and turns
                // the speakerphone on.
                int state = intent.getIntExtra("state", 0);
                kcLogger.info("onReceive", "Action = " + action + ", State = "+  state);

                if (mAudioManager.isBluetoothScoOn()) {
                    kcLogger.debug("onReceive", "Bluetooth Headset already connected, doing nothing");
                } else {
                    defaultAudio(state == 1); // Wired headset plugged in = 1
                }
            }
        }
    };

    private void startReceivers() {
        routeInitialAudio();

        // The Bluetooth filter is registered only when SCO is usable outside a call, while the
        // wired plug filter is always registered on the same receiver object.
        if(mAudioManager.isBluetoothScoAvailableOffCall()) {
            kcLogger.info("startReceivers", " Registering to listen for ACTION_CONNECTION_STATE_CHANGED");
            mContext.registerReceiver(mHeadsetBroadcastReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        } else {
            kcLogger.warn("startReceivers", "Bluetooth SCO cannot be used for audio");
        }
        mContext.registerReceiver(mHeadsetBroadcastReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        mIsStarted = true;
    }

    private void stopReceivers() {
        mAudioManager.stopBluetoothSco();
        kcLogger.info("stopReceivers", "Stopping Bluetooth");
        mContext.unregisterReceiver(mHeadsetBroadcastReceiver);
        kcLogger.info("stopReceivers", "Deregister any registered receivers");
        resetAudioState();
        mIsStarted = false;
    }
}
