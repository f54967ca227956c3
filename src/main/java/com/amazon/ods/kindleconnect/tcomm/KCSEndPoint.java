/*
 * Builds the communication endpoint identity for the KindleConnectService name, either for an
 * explicitly given realm or for a default realm. The default realm is cached on the
 * KindleConnectApplication: the first lookup reads the marketplace from MAPWrapper and stores it,
 * and later calls reuse the stored value.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.identity.EndpointIdentity;
import amazon.communication.identity.EndpointIdentityFactory;

import android.content.Context;

import com.amazon.ods.kindleconnect.application.KindleConnectApplication;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.map.MAPWrapper;

/**
 * This class represents a default class to connect to the desired KCS.
 */
public class KCSEndPoint {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.KCSEndPoint");

    private static final String SERVICE_NAME = "KindleConnectService";

    /**
     * This returns the default endpoint associated with KindleConnectService
     */
    public static EndpointIdentity getDefaultEndPoint(Context context) {
        // The cast requires the passed context to be the KindleConnectApplication instance itself;
        // an activity or service context fails here with a ClassCastException.
        KindleConnectApplication kcApp = (KindleConnectApplication) context;
        String realm = kcApp.getRealm();
        if (realm == null) {
            kcLogger.info("getDefaultEndPoint", "realm is null, extracting from MAPWrapper");
            realm = MAPWrapper.getMarketPlace(context);
            // Stores the marketplace so later calls skip the MAPWrapper lookup; whatever it
            // returns, null included, is what gets cached.
            kcApp.setRealm(realm);
        }
        kcLogger.info("getDefaultEndPoint", "value of realm finally is " + realm);
        EndpointIdentity endPointIdentity = EndpointIdentityFactory.createServiceIdentity(SERVICE_NAME, realm);
        kcLogger.debug("getDefaultEndPoint", "returning default endpoint:", endPointIdentity);

        return endPointIdentity;
    }

    /**
     * This returns the KindleConnectService endpoint for the given realm.
     */
    public static EndpointIdentity getEndPointForRealm(Context context, String realm) {
        // Uses the realm exactly as given; the context is not read and the cached default realm is
        // neither consulted nor updated.
        EndpointIdentity endPointIdentity = EndpointIdentityFactory.createServiceIdentity(SERVICE_NAME, realm);
        return endPointIdentity;
    }

}
