/*
 * Returns the RemoteConfigurationManager for the app configuration id held by a fresh builder,
 * after seeding the builder with ArcusConstants.defaultConfiguration. Managers live in the builder
 * class's static ConcurrentHashMap, so calls with the same id return the same manager and only the
 * first such call constructs one.
 */
package com.amazon.tarazed.dagger.modules;

import com.amazon.tarazed.arcus.ArcusConstants;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

public final class GlobalModule_ProvideRemoteConfigurationManagerFactory implements Provider {
    public final GlobalModule module;

    @Override
    public final Object get() {
        GlobalModule module = this.module;
        RemoteConfigurationManager.Builder builder = new RemoteConfigurationManager.Builder(module.context);
        JSONObject defaultConfiguration = ArcusConstants.defaultConfiguration;
        // A null default configuration throws here, before the builder or the map is touched.
        if (defaultConfiguration == null) {
            throw new NullPointerException("The default configuration may not be null");
        }
        builder.c = defaultConfiguration;
        // A null id throws IllegalStateException, and no manager is created or looked up.
        String appConfigurationId = builder.a;
        if (appConfigurationId == null) {
            throw new IllegalStateException("An App Configuration ID must be specified");
        }
        // One manager per app configuration id, created on first request
        ConcurrentHashMap managers = RemoteConfigurationManager.Builder.d;
        if (!managers.containsKey(appConfigurationId)) {
            // The Context and configuration checks run only when a manager must be built; an
            // existing entry is returned without them.
            if (builder.b == null) {
                throw new IllegalStateException("The Context may not be null");
            }
            if (builder.c == null) {
                throw new IllegalStateException("The default configuration may not be null");
            }
            // putIfAbsent keeps any entry stored by a concurrent caller between containsKey and
            // this line, and the get below returns whichever manager won.
            managers.putIfAbsent(appConfigurationId, new RemoteConfigurationManager(builder));
        }
        RemoteConfigurationManager manager = (RemoteConfigurationManager) managers.get(appConfigurationId);
        Intrinsics.checkNotNullExpressionValue(manager, "createOrGet(...)");
        return manager;
    }

    public GlobalModule_ProvideRemoteConfigurationManagerFactory(GlobalModule module) {
        this.module = module;
    }
}
