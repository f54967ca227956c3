/*
 * Builds JSON state-change messages and sends them through the IoT manager. The playback and
 * permission helpers fill in the event type and delegate to sendStateChangeEvent.
 */
package com.amazon.tarazed.session;

import com.amazon.tarazed.session.sessionEvents.StateChangeEvent;
import com.amazon.tarazed.signaling.TarazedIoTManager;
import com.amazon.tarazed.signaling.events.TarazedEvent;

import kotlinx.serialization.json.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sends state changes via IoT
 */
public final class TarazedSessionIoTMessenger {
    public final TarazedIoTManager iotManager;

    public TarazedSessionIoTMessenger(TarazedIoTManager iotManager) {
        Intrinsics.checkNotNullParameter(iotManager, "iotManager");
        this.iotManager = iotManager;
    }

    public final void sendPlaybackEvent(
            String state,
            String reason) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.sendStateChangeEvent("playback", state, reason);
    }

    public final void sendPermissionEvent(
            String permissionState) {
        this.sendStateChangeEvent("permission", permissionState, null);
    }

    /**
     * Wraps a StateChangeEvent of the given type, state and reason in a TarazedEvent named
     * "stateChange". It encodes the result with the default Json instance and passes the text to
     * the IoT manager. Reason may be null, which is what sendPermissionEvent passes.
     */
    public final void sendStateChangeEvent(
            String type,
            String state,
            String reason) {
        StateChangeEvent event = new StateChangeEvent(type, state, reason);

        String messageBody = Json.Default.encodeToString(
                TarazedEvent.Companion.serializer(StateChangeEvent.$serializer.INSTANCE),
                new TarazedEvent<StateChangeEvent>(event, "stateChange")
        );
        TarazedIoTManager.sendMessage(this.iotManager, messageBody);
    }
}
