/*
 * Builds the session client cache according to API level. Below 23 the result is a
 * Pre23SessionClientCache made from the logger and the metrics helper. From 23 up it is a
 * Post23SessionClientCache that also takes a Post23SessionCredentialsCipher. On those levels, the
 * Context given to the cache depends on storage: when DirectBootHelper reports encrypted storage
 * and deviceInfo.isKindle() is false, the cache gets the direct-boot context from
 * DirectBootHelper; otherwise it gets the module's own Context.
 */
package com.amazon.tarazed.dagger.modules;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.sessionclient.sessioncache.Post23SessionClientCache;
import com.amazon.tarazed.sessionclient.sessioncache.Post23SessionCredentialsCipher;
import com.amazon.tarazed.sessionclient.sessioncache.Pre23SessionClientCache;
import com.amazon.tarazed.utility.DeviceInfoUtilityAndroid;
import com.amazon.tarazed.utility.DirectBootHelper;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class GlobalModule_ProvideSessionClientCache$TarazedAndroidLibrary_releaseFactory implements Provider {
    public final GlobalModule module;
    public final Provider loggerProvider;
    public final Provider metricsHelperProvider;
    public final Provider deviceInfoProvider;

    public GlobalModule_ProvideSessionClientCache$TarazedAndroidLibrary_releaseFactory(GlobalModule module,
            Provider loggerProvider, Provider metricsHelperProvider, Provider deviceInfoProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public final Object get() {
        // All three dependencies are resolved and null-checked before the API level is read, so a
        // null device info throws even though only its level and isKindle are used.
        TarazedSessionLogger logger = (TarazedSessionLogger) loggerProvider.get();
        TarazedMetricsHelper metricsHelper = (TarazedMetricsHelper) metricsHelperProvider.get();
        DeviceInfoUtilityAndroid deviceInfo = (DeviceInfoUtilityAndroid) deviceInfoProvider.get();
        GlobalModule module = this.module;
        Intrinsics.checkNotNull(logger, "logger");
        Intrinsics.checkNotNull(metricsHelper, "metricsHelper");
        Intrinsics.checkNotNull(deviceInfo, "deviceInfo");
        Object cache;
        // Below API 23 the cache works without the credentials cipher
        if (deviceInfo.getApiLevel() < 23) {
            // Example: an API level of 22 takes this branch and never creates a cipher or consults
            // DirectBootHelper.
            cache = new Pre23SessionClientCache(logger, metricsHelper);
        } else {
            Context context;
            // The cipher is built before the storage check and is shared by both Post23 branches.
            // It always uses the module's Context, even when the cache uses the direct-boot one.
            Post23SessionCredentialsCipher cipher = new Post23SessionCredentialsCipher(logger, context = module.context);
            if (DirectBootHelper.isStorageEncrypted(context) && !deviceInfo.isKindle()) {
                // Example: API 24 with encrypted storage and isKindle false gets the direct-boot
                // context here; the same device with isKindle true falls to the branch below.
                Context directBootContext = DirectBootHelper.getDirectBootContext(context, metricsHelper);
                cache = new Post23SessionClientCache(directBootContext, logger, metricsHelper, cipher);
            } else {
                cache = new Post23SessionClientCache(context, logger, metricsHelper, cipher);
            }
        }
        return cache;
    }
}
