/*
 * Stand-in for the TComm messaging client's CommunicationFactory: the one CommunicationManager
 * and SrrManager of the process, over amazon.communication.LocalNetwork.
 */
package amazon.communication;

import amazon.communication.srr.SrrManager;

import android.content.Context;

public final class CommunicationFactory {
    static final CommunicationManager MANAGER = new CommunicationManager();
    private static final SrrManager SRR_MANAGER = new SrrManager();

    private CommunicationFactory() {
    }

    public static CommunicationManager getCommunicationManager(Context context) {
        return MANAGER;
    }

    public static SrrManager getSrrManager(Context context) {
        return SRR_MANAGER;
    }
}
