package com.amazon.tarazed.arcus;

import android.content.Context;

import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import org.json.JSONObject;

import javax.inject.Provider;

/**
 * Reads the library's remote configuration. The first read syncs it; a value that the remote
 * configuration lacks, or holds with another type, comes from ArcusConstants.defaultConfiguration.
 */
public final class ArcusHelper {
    private static final String TAG = "ArcusHelper";

    /** Where the values come from: the defaults only, or a synced remote configuration. */
    public enum ArcusHelperState {
        DEFAULTS,
        SYNCED
    }

    public final Context context;
    public final Provider workManagerProvider;
    public final Provider remoteConfigurationManagerProvider;
    public final TarazedBaseLogger logger;
    public final TarazedMetricsHelper metrics;
    private ArcusHelperState state;

    public ArcusHelper(Context context, Provider workManagerProvider, Provider remoteConfigurationManagerProvider,
            TarazedBaseLogger logger, TarazedMetricsHelper metrics) {
        this.context = context;
        this.workManagerProvider = workManagerProvider;
        this.remoteConfigurationManagerProvider = remoteConfigurationManagerProvider;
        this.logger = logger;
        this.metrics = metrics;
    }

    /**
     * Syncs the remote configuration when it has not been synced yet, or always when forced.
     */
    public synchronized ArcusHelperState getArcusHelperState(boolean forceSync) {
        if (state == null || forceSync) {
            RemoteConfigurationManager manager = (RemoteConfigurationManager) remoteConfigurationManagerProvider.get();
            if (manager.sync()) {
                state = ArcusHelperState.SYNCED;
                logger.logInfo(TAG, "Remote configuration synced");
            } else {
                if (state == null) {
                    state = ArcusHelperState.DEFAULTS;
                }
                logger.logWarning(TAG, "Remote configuration not synced, keeping the " + state + " values");
            }
        }
        return state;
    }

    public Boolean getFlag(String key) {
        return (Boolean) getValue(key, Boolean.class);
    }

    public String getString(String key) {
        return (String) getValue(key, String.class);
    }

    public Integer getInteger(String key) {
        return (Integer) getValue(key, Integer.class);
    }

    /**
     * The notification service host for a marketplace id, or null for an unknown marketplace.
     */
    public String getHostnameByMarketplace(String marketplaceId) {
        JSONObject hostnames = (JSONObject) getValue(ArcusConstants.HOSTNAMES, JSONObject.class);
        String hostname = hostnames == null ? null : hostnames.optString(marketplaceId, null);
        if (hostname == null) {
            JSONObject defaults = ArcusConstants.defaultConfiguration.optJSONObject(ArcusConstants.HOSTNAMES);
            hostname = defaults.optString(marketplaceId, null);
        }
        return hostname;
    }

    public VideoParameters getVideoParameters() {
        JSONObject parameters = (JSONObject) getValue(ArcusConstants.VIDEO_PARAMETERS, JSONObject.class);
        JSONObject defaults = ArcusConstants.defaultConfiguration.optJSONObject(ArcusConstants.VIDEO_PARAMETERS);
        Object maxVideoDimension = parameters == null ? null : parameters.opt(ArcusConstants.MAX_VIDEO_DIMENSION);
        if (!(maxVideoDimension instanceof Integer)) {
            maxVideoDimension = defaults.opt(ArcusConstants.MAX_VIDEO_DIMENSION);
        }
        return new VideoParameters((Integer) maxVideoDimension);
    }

    private Object getValue(String key, Class<?> type) {
        getArcusHelperState(false);
        RemoteConfigurationManager manager = (RemoteConfigurationManager) remoteConfigurationManagerProvider.get();
        Object value = manager.openConfiguration().opt(key);
        if (!type.isInstance(value)) {
            value = ArcusConstants.defaultConfiguration.opt(key);
        }
        return type.isInstance(value) ? value : null;
    }

    /** Video encoding limits. */
    public static final class VideoParameters {
        public final int maxVideoDimension;

        public VideoParameters(int maxVideoDimension) {
            this.maxVideoDimension = maxVideoDimension;
        }
    }
}
