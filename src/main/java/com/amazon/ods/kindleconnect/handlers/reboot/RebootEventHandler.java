/*
 * Handles the browser's reboot signal: for each reboot event it logs, clears any earlier
 * acceptance on the shared RebootManager, and builds and shows a fresh AskRebootPermissionDialog
 * wired with the manager's dependencies. The customer's answer then flows back through that dialog
 * into the manager.
 */
package com.amazon.ods.kindleconnect.handlers.reboot;

import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.signaling.TarazedEventHandler;
import com.amazon.tarazed.signaling.events.EmptySerializable;
import com.amazon.tarazed.signaling.events.TarazedEvent;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlin.collections.CollectionsKt;

/**
 * {@link TarazedEventHandler} implementation for the Reboot Event
 */
public final class RebootEventHandler implements TarazedEventHandler<EmptySerializable> {

    public final RebootManager rebootManager;

    public final TarazedSessionLogger logger;

    public final List<String> eventNames;

    public final EmptySerializable.$serializer serializer;

    static {
        new Companion(0);
    }

    public RebootEventHandler(RebootManager rebootManager, TarazedSessionLogger logger) {
        this.rebootManager = rebootManager;
        this.logger = logger;
        this.eventNames = CollectionsKt.listOf("reboot");
        // The reboot event carries no payload, so the empty serializer is used to decode it.
        serializer = EmptySerializable.$serializer.INSTANCE;
    }

    @Override
    public final KSerializer getSerializer() {
        return serializer;
    }

    @Override
    public final void onEvent(TarazedEvent event) {
        logger.logInfo("RebootEventHandler", "Received reboot event from browser");
        RebootManager manager = this.rebootManager;
        manager.logger.logInfo("RebootManager",
            "Received reboot device request. Asking user permission to reboot device");
        // Reset first so an acceptance from an earlier request cannot be taken as the answer to
        // this one while the new dialog is open.
        manager.rebootAccepted = false;
        // A new dialog is built for every event and is given the manager itself, so its click
        // handlers can write the result back.
        AskRebootPermissionDialog rebootDialog =
            new AskRebootPermissionDialog(manager.appContext, manager.deviceInfoUtility, manager.sessionNotifier,
                manager.logger, manager.metricsHelper, manager.bizMetricsHelper, manager.coroutineScope,
                manager.dispatchers, manager);
        rebootDialog.prepare();
        rebootDialog.show();
    }

    @Override
    public final List<String> getEventNames() {
        return eventNames;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
