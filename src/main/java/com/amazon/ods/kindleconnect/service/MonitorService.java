/*
 * Runs a started service that watches, once per second on a background thread, for a running
 * process whose name ends in "kindleconnect". When that process is gone, it turns off
 * show_touches, writes back the secure and system settings captured in the start intent, clears
 * the matching SharedPreferences keys, and stops itself. Start and stop arrive as intents carrying
 * an "action" extra, and a sticky restart with a null intent goes to noAction. onDestroy ends the
 * whole process.
 */
package com.amazon.ods.kindleconnect.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.amazon.ods.kindleconnect.log.KCLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorService extends Service {

    public static final String KEY_ACTION = "action";
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";
    private static final KCLogger kcLogger = new KCLogger("KCAPP.MonitorService");
    /**
     * Poll interval in milliseconds; stop() can cut a wait short by notifying the mutex.
     */
    private static final long WAIT_TIME = 1000L;
    private MonitorThread monitorThread;
    /**
     * Setting name mapped to its original boolean value, as received in the first start intent;
     * null when the extra was absent.
     */
    private HashMap<String, Boolean> initialSecureSettings;
    private HashMap<String, Boolean> initialSystemSettings;
    /**
     * Integer values written to Settings: true becomes 1 and false becomes 0.
     */
    private int ON = 1;
    private int OFF = 0;

    /**
     * START_STICKY means the system may restart the service with a null intent, which is routed to
     * noAction instead of handleAction.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            noAction();
        } else {
            String action = intent.getStringExtra(KEY_ACTION);
            handleAction(action, intent);
        }
        return START_STICKY;
    }

    /**
     * A null or empty action, or any value other than "start" or "stop", is ignored.
     */
    private void handleAction(String action, Intent intent) {

        if (action != null && action.length() != 0) {
            if ("start".equals(action)) {
                // Only the first "start" creates the thread and reads the settings extras; later
                // start intents, and their extras, are ignored while a thread exists.
                if (monitorThread == null) {
                    monitorThread = new MonitorThread();

                // The maps are stored before the thread is started, so the first scan sees them.
                if (intent.hasExtra("intentExtraSecureSettings")) {
                    initialSecureSettings = (HashMap<String, Boolean>) intent.getSerializableExtra("intentExtraSecureSettings");
                }
                if (intent.hasExtra("intentExtraSystemSettings")) {
                    initialSystemSettings = (HashMap<String, Boolean>) intent.getSerializableExtra("intentExtraSystemSettings");
                }

                    monitorThread.start();
                    kcLogger.info("handleAction", "monitor thread started");
                }
            } else if ("stop".equals(action)) {
                // "stop" stops and drops the thread if one exists, and calls stopSelf in every
                // case.
                if (monitorThread != null) {
                    monitorThread.stop();
                    monitorThread = null;
                    kcLogger.info("handleAction", "monitor thread stopped");
                }
                stopSelf();
            }
        }
    }

    /**
     * Creates a MonitorThread for a sticky restart; only start() launches its background thread.
     */
    private void noAction() {

        if (monitorThread == null) {
            monitorThread = new MonitorThread();
            monitorThread.start();
            kcLogger.info("noAction", "monitor thread started in No action mode");
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Exits the whole process with status 0 after the service is destroyed, whether it was
        // stopped by an intent or by the monitor thread.
        kcLogger.info("onDestroy", "Calling System.exit(0)");
        System.exit(0);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Only turns the speakerphone off, and only when it is on; the audio mode is logged and left
     * unchanged.
     */
    private void restoreAudioSettings() {

        AudioManager aManager = (AudioManager) getApplicationContext().getSystemService(Context
                .AUDIO_SERVICE);
        if (aManager != null) {
            kcLogger.info("restoreAudioMode",
                    "Check and reset Audio Manager settings" + aManager.getMode());

            if (aManager.isSpeakerphoneOn()) {
                kcLogger.info("restoreAudioMode", "Resetting speakerphoneOn to false");
                aManager.setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * Restore the settings of those secure settings which KC had changed during service usage to
     * their original configuration when crash is detected
     */
    private void restoreLowMotionSettings() {
        kcLogger.info("restoreLowMotionSettings", "Restoring the settings to their initial configuration");
        final String secureSettingsPrefName = "SecurePrefs";
        final SharedPreferences secureSettingsPref = getSharedPreferences(secureSettingsPrefName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor secureEditor = secureSettingsPref.edit();

        int settingValue;
        // An empty or absent map skips both the writes and the commit.
        if (initialSecureSettings != null && initialSecureSettings.size() != 0) {
            for (Map.Entry<String, Boolean> entry : initialSecureSettings.entrySet()) {
                settingValue = (entry.getValue()) ? ON : OFF;
                Settings.Secure.putInt(getContentResolver(), entry.getKey(), settingValue);
                // Each restored key is also removed from "SecurePrefs", so stored entries and
                // restored settings stay in step.
                secureEditor.remove(entry.getKey());
            }
            // commit writes synchronously on the monitor thread; the loop exits right after this
            // call returns.
            secureEditor.commit();
        }

        final String systemSettingsPrefName = "SystemPrefs";
        final SharedPreferences systemSettingsPref = getSharedPreferences(systemSettingsPrefName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor systemEditor = systemSettingsPref.edit();

        if (initialSystemSettings != null && initialSystemSettings.size() != 0) {
            for (Map.Entry<String, Boolean> entry : initialSystemSettings.entrySet()) {
                settingValue = (entry.getValue()) ? ON : OFF;
                Settings.System.putInt(getContentResolver(), entry.getKey(), settingValue);
                systemEditor.remove(entry.getKey());
            }
            systemEditor.commit();
        }
    }

    /**
     * One-shot polling worker: start() may be called once per instance, and stop() ends it by
     * clearing isRunning and waking the wait.
     */
    private class MonitorThread implements Runnable {

        private Object mutex = new Object();
        private Thread thread;
        private boolean isUsed = false;
        private boolean isRunning = false;

        /**
         * A second start() throws RuntimeException, so the service creates a new instance rather
         * than restarting one.
         */
        public void start() {
            if (this.isUsed) {
                throw new RuntimeException("ERROR: MonitorThread can not be reused");
            } else {
                this.isUsed = true;
                this.isRunning = true;
                this.thread = new Thread(this);
                this.thread.start();
            }
        }

        public void stop() {
            this.isRunning = false;
            this.thread = null;
            // Notifying the mutex wakes a pending wait at once, so the loop sees isRunning false
            // without waiting the rest of WAIT_TIME.
            synchronized (this.mutex) {
                this.mutex.notify();
            }
        }

        /**
         * Polls once per WAIT_TIME for the kindleconnect process; when it is gone, restores the
         * changed settings and stops the service.
         */
        public void run() {

            // Each pass scans the running processes; a process name ending in "kindleconnect"
            // keeps monitoring going.
            while (this.isRunning) {

                try {
                    boolean isFound = false;
                    ActivityManager am = (ActivityManager) MonitorService.this.getSystemService(Context
                            .ACTIVITY_SERVICE);

                    List<ActivityManager.RunningAppProcessInfo> procInfos = am
                            .getRunningAppProcesses();

                    for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {

                        if (procInfo.processName.endsWith("kindleconnect")) {
                            isFound = true;
                            break;
                        }
                    }

                    // Rechecked after the scan so that a stop() during the scan does not set off a
                    // restore.
                    if (!this.isRunning) {
                        break;
                    }

                    if (!isFound) {

                        kcLogger.info("run", "kindleconnect process died");
                        kcLogger.info("run", "disable show touches");
                        // show_touches is forced to 0 before the captured settings are restored.
                        Settings.System.putInt(getContentResolver(),
                                "show_touches", 0);
                        restoreLowMotionSettings();
                        // stopSelf is posted to the main looper so it runs on the main thread, not
                        // on this monitor thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                kcLogger.info("Handler.run", "stopSelf");
                                MonitorService.this.stopSelf();
                            }
                        });

                        // The loop ends after the first restore, so settings are written back at
                        // most once.
                        this.isRunning = false;
                        return;
                    }
                } catch (Throwable monitorError) {
                    kcLogger.error("run", "Error while monitoring", monitorError);
                }

                // wait releases the mutex while sleeping, which lets stop() take it and notify.
                synchronized (mutex) {
                    try {
                        this.mutex.wait(WAIT_TIME);
                    } catch (Throwable waitError) {
                        kcLogger.error("run", "wait error", waitError);
                    }
                }
            }
        }
    }
}
