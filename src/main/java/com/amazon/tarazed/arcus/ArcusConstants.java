package com.amazon.tarazed.arcus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote configuration's keys and the default configuration used until (and where) the
 * remote configuration has no usable value.
 */
public final class ArcusConstants {
    public static final String IS_TARAZED_ENABLED = "isTarazedEnabled";
    public static final String FORCE_SYNC_MAX_INITIAL_DELAY_SEC = "forceSyncMaxInitialDelaySec";
    public static final String HOSTNAMES = "hostnames";
    public static final String VIDEO_PARAMETERS = "videoParameters";
    public static final String MAX_VIDEO_DIMENSION = "maxVideoDimension";

    /** Marketplace ids of the North American and Far East regions; all others are served from Europe. */
    private static final String[] NA_MARKETPLACES = {"ATVPDKIKX0DER", "A2EUQ1WTGCTBG2", "A1AM78C64UM0Y8",
            "A3P3J5A7D2ZVXI", "A2Q3Y263D00KWC", "AZXD3QD5B39HD"};
    private static final String[] FE_MARKETPLACES = {"A1VC38T7YXB528", "A39IBJ37TRP1C6", "A1RNPCQ4K8U27I",
            "A19VAU5U5O7RUS", "A1DQ6JV7I20JSG"};
    private static final String[] EU_MARKETPLACES = {"A1F83G8C2ARO7P", "A1PA6795UKMFR9", "A13V1IB3VIYZZH",
            "APJ6JRA9NG5V4", "A3HOBANJMCMD83", "A1RKKUPIHCS9HS", "AJZF8LZ1EJVJN", "A1805IZSGTT6HS",
            "A1M3WC0SJ3A38T", "A1C3SOZRARQ6R3", "AKY4K4WKH21YQ", "A2NODRKZP88ZB9", "AT614YYYNOC1S",
            "A33AVAJ2PDY3EV", "A3CQBQD3RGPJR8", "A28R8C7NBKEWEA", "AQGJ466SKA0F0", "AMEN7PMS3EDWL",
            "A1YFOMBPFBRY22", "A2VIGQ35RCS4UG", "A34GYYCZVDBSIK", "A17E79C6D8DWNP", "A1MQPSGJ6U9Q54",
            "ARBP9OOSHTCHU", "AUJPM9XGFJRC7", "A21TJRUUN4KGV", "A2XZLSVIQ0F4JT"};

    public static final JSONObject defaultConfiguration = createDefaultConfiguration();

    private ArcusConstants() {
    }

    private static JSONObject createDefaultConfiguration() {
        try {
            JSONObject hostnames = new JSONObject();
            putAll(hostnames, NA_MARKETPLACES, "tarazed-na.localhost");
            putAll(hostnames, FE_MARKETPLACES, "tarazed-fe.localhost");
            putAll(hostnames, EU_MARKETPLACES, "tarazed-eu.localhost");
            return new JSONObject()
                    .put(IS_TARAZED_ENABLED, true)
                    .put(FORCE_SYNC_MAX_INITIAL_DELAY_SEC, 18000)
                    .put(HOSTNAMES, hostnames)
                    .put(VIDEO_PARAMETERS, new JSONObject().put(MAX_VIDEO_DIMENSION, 1280));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putAll(JSONObject hostnames, String[] marketplaceIds, String hostname) throws JSONException {
        for (String marketplaceId : marketplaceIds) {
            hostnames.put(marketplaceId, hostname);
        }
    }
}
