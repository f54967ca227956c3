/*
 * Registers an InBoundPostEventHandler for the event exchange channel on the communication
 * manager, running this on its own thread so the caller is not blocked during registration.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.CommunicationFactory;
import amazon.communication.RegistrationFailedException;

import android.content.Context;

import com.amazon.ods.kindleconnect.log.KCLogger;

/**
 * This is the thread responsible only for registering as soon as this service starts
 */
public class RegisterTcommChannel extends Thread {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.RegisterTcommChannel");

    /**
     * Kept so the same context reaches both the communication manager lookup and the new handler
     * when run executes.
     */
    private Context context;

    public RegisterTcommChannel(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            CommunicationFactory.getCommunicationManager(this.context)
                    .registerMessageHandler(TcommChannels.CHANNEL_FOR_EVENT_EXCHANGE, new InBoundPostEventHandler(this.context));
        } catch (RegistrationFailedException e) {
            // A registration failure is only logged; the thread ends and nothing retries, so the
            // channel stays unregistered.
            kcLogger.error("KindleConnectService", "registration failure", e);
        }
    }
}
