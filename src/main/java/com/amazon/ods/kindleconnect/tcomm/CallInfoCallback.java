package com.amazon.ods.kindleconnect.tcomm;

import com.amazon.ods.kindleconnect.tcomm.data.CallInfoData;

/**
 * This callback is fed to dispatching thread which in turn collects the
 * call-info from kcs service api and forwards the control to dispatcher with
 * the calinfo data.
 */

public interface CallInfoCallback {

    /**
     * Callinfo is retrieved from KCS API and action will pass the call to
     * dispatcher.
     *
     * @param callInfoData to extract the parameters for connection api
     */
    void onSuccess(CallInfoData callInfoData);

    /**
     * Error while calling callinfo API.
     */
    void onError();
}
