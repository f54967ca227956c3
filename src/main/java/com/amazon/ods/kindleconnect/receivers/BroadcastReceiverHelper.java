/*
 * Tracks receivers registered on the stored context in three nullable fields, where non-null means
 * registered. registerReceivers fills only the empty fields it owns. unregisterReceivers
 * unregisters and clears every non-null field, so register and unregister can be repeated in
 * pairs. Device flags are read once in the constructor. The tablet and unsupported flags pick the
 * password action. BootActionsReceiver reads shouldDisableBootReceiver, packageManager and
 * bootReceiverComponent to turn itself off, and it fills userUnlockedReceiver.
 */
package com.amazon.ods.kindleconnect.receivers;

import android.content.ComponentName;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid1P;

/**
 * Holds the broadcast receivers registered for the session together with the device flags and
 * components needed to manage them, and unregisters the receivers when asked.
 */
public class BroadcastReceiverHelper {
    public final Context context;
    public final TarazedSessionLogger logger;
    public final TarazedMetricsHelper metricsHelper;
    public final boolean isUnsupportedDevice;
    public final PackageManager packageManager;
    public final ComponentName bootReceiverComponent;
    /**
     * Set by BootActionsReceiver on LOCKED_BOOT_COMPLETED; it is not registered by
     * registerReceivers, but it is released by unregisterReceivers.
     */
    public UserUnlockedReceiver userUnlockedReceiver;
    public SessionAccountChangedReceiver sessionAccountChangedReceiver;
    public PasswordFieldCreatedReceiver passwordFieldCreatedReceiver;
    public final boolean isTablet;
    /**
     * Read once here, so a device flag change needs a new helper to take effect.
     */
    public final boolean shouldDisableBootReceiver;

    public BroadcastReceiverHelper(Context context, DeviceInfoUtilityAndroid1P deviceInfoUtility, TarazedSessionLogger logger, TarazedMetricsHelper metricsHelper) {
        this.context = context;
        this.logger = logger;
        this.metricsHelper = metricsHelper;
        // Inverted: true when the device is not supported. It becomes the first
        // PasswordFieldCreatedReceiver flag, which takes precedence over isTablet.
        this.isUnsupportedDevice = !deviceInfoUtility.isSupported();
        this.packageManager = context.getPackageManager();
        // Points at BootActionsReceiver so setComponentEnabledSetting can disable that receiver.
        this.bootReceiverComponent = new ComponentName(this.context, BootActionsReceiver.class);
        this.isTablet = deviceInfoUtility.isTablet();
        this.shouldDisableBootReceiver = deviceInfoUtility.shouldDisableBootReceiver();
    }

    /**
     * Registers the receivers that end or pause a session: a user or account change, and a
     * password field (the TV keyboard's on unsupported devices, the Fire tablet's on tablets, else
     * Android's). A receiver already held is not registered again.
     */
    public final void registerReceivers() {
        this.logger.logInfo("BRHelper", "registerReceivers - Register session BroadcastReceivers");
        if (this.sessionAccountChangedReceiver == null) {
            // Matches both a switch of the user to the background and a change to the login
            // accounts.
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_BACKGROUND);
            filter.addAction(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
            this.sessionAccountChangedReceiver = new SessionAccountChangedReceiver();
            this.context.registerReceiver(this.sessionAccountChangedReceiver, filter);
        }
        if (this.passwordFieldCreatedReceiver == null) {
            // For example, isUnsupportedDevice true gives the TV IME focus action whatever
            // isTablet is; false with isTablet true gives the second action; both false gives the
            // platform-style action.
            PasswordFieldCreatedReceiver receiver = new PasswordFieldCreatedReceiver(this.isUnsupportedDevice, this.isTablet);
            this.passwordFieldCreatedReceiver = receiver;
            this.context.registerReceiver(receiver, receiver.createIntentFilter());
        }
    }

    public final void unregisterReceivers() {
        this.logger.logInfo("BRHelper", "unregisterReceivers - Unregister All BroadcastReceivers");
        if (this.context == null) {
            this.logger.logError("BRHelper", "unregisterReceivers - Service instance is null, skipping unregister receivers");
        } else {
            if (this.sessionAccountChangedReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver not registered
                // on this context. A throw leaves this field set and skips the receivers after it.
                this.context.unregisterReceiver(this.sessionAccountChangedReceiver);
                // Clearing after unregistering lets the next registerReceivers register a fresh
                // instance.
                this.sessionAccountChangedReceiver = null;
                this.logger.logInfo("BRHelper", "cleanUp - unregistered sessionAccountChangedReceiver");
            }

            if (this.passwordFieldCreatedReceiver != null) {
                this.context.unregisterReceiver(this.passwordFieldCreatedReceiver);
                this.passwordFieldCreatedReceiver = null;
                this.logger.logInfo("BRHelper", "cleanUp - unregistered passwordFieldCreatedReceiver");
            }

            if (this.userUnlockedReceiver != null) {
                // Clearing it here lets a later LOCKED_BOOT_COMPLETED register a new one instead
                // of counting a duplicate.
                this.context.unregisterReceiver(this.userUnlockedReceiver);
                this.userUnlockedReceiver = null;
                this.logger.logInfo("BRHelper", "cleanUp - unregistered userUnlockedReceiver");
            }

        }
    }
}
