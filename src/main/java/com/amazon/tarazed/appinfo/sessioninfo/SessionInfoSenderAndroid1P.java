/*
 * Stores the five collaborators a SessionInfoSender implementation works with (event dispatcher,
 * IoT manager, device info, ArcusHelper and a capabilities list), each null-checked and fixed at
 * construction.
 */
package com.amazon.tarazed.appinfo.sessioninfo;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.signaling.TarazedEventDispatcher;
import com.amazon.tarazed.signaling.TarazedIoTManager;
import com.amazon.tarazed.utility.DeviceInfoUtility;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class SessionInfoSenderAndroid1P implements SessionInfoSender {

    /**
     * A raw List with no element type, so nothing here limits what the capabilities list holds.
     */
    public final List supportedCapabilities;
    public final DeviceInfoUtility deviceInfo;
    public final TarazedEventDispatcher eventDispatcher;
    public final TarazedIoTManager iotManager;
    public final ArcusHelper arcusHelper;

    public SessionInfoSenderAndroid1P(TarazedEventDispatcher eventDispatcher, TarazedIoTManager iotManager,
                                      DeviceInfoUtility deviceInfo, ArcusHelper arcusHelper, List supportedCapabilities) {
        // Each check throws, naming the parameter, before any field is assigned, so a null
        // argument never yields a partly built sender.
        Intrinsics.checkNotNullParameter(eventDispatcher, "eventDispatcher");
        Intrinsics.checkNotNullParameter(iotManager, "iotManager");
        Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");
        Intrinsics.checkNotNullParameter(arcusHelper, "arcusHelper");
        Intrinsics.checkNotNullParameter(supportedCapabilities, "supportedCapabilities");

        // The fields are public and final, so they are set once here and other code reads them
        // directly.
        this.eventDispatcher = eventDispatcher;
        this.iotManager = iotManager;
        this.deviceInfo = deviceInfo;
        this.arcusHelper = arcusHelper;
        this.supportedCapabilities = supportedCapabilities;
    }

}
