/*
 * Marketplaces keyed by country code, each with a production and a devo marketplace ID. A map
 * built once when the enum loads finds a marketplace from either ID. Entries given a single ID use
 * it for both.
 */
package com.amazon.tarazed.type;

import java.util.HashMap;
import java.util.Map;

public enum Marketplace {
    AE("A2VIGQ35RCS4UG", "A34GYYCZVDBSIK"),
    AU("A39IBJ37TRP1C6", "A1RNPCQ4K8U27I"),
    BE("AMEN7PMS3EDWL", "A1YFOMBPFBRY22"),
    BR("A2Q3Y263D00KWC", "AZXD3QD5B39HD"),
    CA("A2EUQ1WTGCTBG2"),
    DE("A1PA6795UKMFR9"),
    EG("ARBP9OOSHTCHU", "AUJPM9XGFJRC7"),
    ES("A1RKKUPIHCS9HS", "AJZF8LZ1EJVJN"),
    FR("A13V1IB3VIYZZH"),
    IE("A28R8C7NBKEWEA", "AQGJ466SKA0F0"),
    IN("A21TJRUUN4KGV", "A2XZLSVIQ0F4JT"),
    IT("APJ6JRA9NG5V4", "A3HOBANJMCMD83"),
    JP("A1VC38T7YXB528"),
    MX("A1AM78C64UM0Y8", "A3P3J5A7D2ZVXI"),
    NL("A1805IZSGTT6HS", "A1M3WC0SJ3A38T"),
    PL("A1C3SOZRARQ6R3", "AKY4K4WKH21YQ"),
    SA("A17E79C6D8DWNP", "A1MQPSGJ6U9Q54"),
    SE("A2NODRKZP88ZB9", "AT614YYYNOC1S"),
    SG("A19VAU5U5O7RUS", "A1DQ6JV7I20JSG"),
    TR("A33AVAJ2PDY3EV", "A3CQBQD3RGPJR8"),
    UK("A1F83G8C2ARO7P"),
    US("ATVPDKIKX0DER");

    /**
     * Keys are every prod and devo ID, values their marketplace; only the static block below
     * writes to it.
     */
    private static final Map<String, Marketplace> MARKETPLACE_ID_MAP = new HashMap<>();
    private final String prodMarketplaceId;
    private final String devoMarketplaceId;

    public String getDevoMarketplaceId() {
        return this.devoMarketplaceId;
    }

    public String getProdMarketplaceId() {
        return this.prodMarketplaceId;
    }

    private Marketplace(final String _prodMarketplaceId, final String _devoMarketplaceId) {
        this.prodMarketplaceId = _prodMarketplaceId;
        this.devoMarketplaceId = _devoMarketplaceId;
    }

    private Marketplace(final String _marketplaceId) {
        this(_marketplaceId, _marketplaceId);
    }

    public static Marketplace fromMarketplaceId(String marketplaceId) {
        // A null or unmatched ID finds no entry and throws. The message does not include the
        // requested ID.
        Marketplace marketplace = MARKETPLACE_ID_MAP.get(marketplaceId);
        if (marketplace == null) {
            throw new UnknownMarketplaceException("Unknown marketplaceId requested");
        }
        return marketplace;
    }

    // Both the prod and the devo marketplace ID map to the same marketplace.
    static {
        // An entry with a single ID puts the same key twice, and the second put just rewrites the
        // same value. If two entries shared an ID, the later entry would win.
        Marketplace[] marketplaces = values();

        for (int i = 0; i < marketplaces.length; ++i) {
            Marketplace marketplace = marketplaces[i];
            Map<String, Marketplace> map = MARKETPLACE_ID_MAP;
            map.put(marketplace.getProdMarketplaceId(), marketplace);
            map.put(marketplace.getDevoMarketplaceId(), marketplace);
        }

    }
}
