package com.amazon.tarazed.utility

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.os.UserManager
import com.amazon.tarazed.metrics.TarazedMetricsHelper

/**
 * Common class for direct boot (before user unlock). Uses [DevicePolicyManager] and [UserManager]
 * to check if user is locked, if the storage is encrypted and which [Context] to use.
 */
object DirectBootHelper {
    /**
     * Checks if user is locked.
     *
     * @param context application context
     * @return true if the user is locked
     */
    @JvmStatic
    fun isUserLocked(context: Context): Boolean {
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        // Returns true before the first unlock after boot, when credential protected storage
        // cannot be read.
        return !userManager.isUserUnlocked
    }

    /**
     * Checks if storage is encrypted.
     *
     * @param context application context
     * @return true if the storage is encrypted
     */
    @JvmStatic
    fun isStorageEncrypted(context: Context): Boolean {
        val devicePolicyManager =
            context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // Only per-user (file based) encryption counts; any other status, including full-disk
        // encryption, returns false.
        return (devicePolicyManager.storageEncryptionStatus ==
            DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER)
    }

    /**
     * Provides device protected context for direct boot apps since credential protected storage
     * paths are not available before user unlock. [Context.getApplicationContext] is also used to
     * ensure we only use one [Context] in our application.
     *
     * @param context application context
     * @param tarazedMetricsHelper metrics interface
     * @return new [Context] for direct boot apps
     * @throws UnsupportedOperationException when the storage is not encrypted per user.
     */
    @JvmStatic
    fun getDirectBootContext(
        context: Context,
        tarazedMetricsHelper: TarazedMetricsHelper,
    ): Context {
        // A device protected context is only offered when storage is encrypted per user; otherwise
        // a counter of 1.0 is recorded and the call fails.
        if (!isStorageEncrypted(context)) {
            tarazedMetricsHelper.recordCounter(
                "DirectBootHelper",
                "DirectBootContextUnsupported",
                1.0,
            )
            throw UnsupportedOperationException(
                "Unable to get direct boot context. " +
                    "Direct boot is not supported for this device",
            )
        }

        // Built from the application context, so the returned context is not tied to the lifetime
        // of an activity or service passed in.
        return context.applicationContext.createDeviceProtectedStorageContext()
    }
}
