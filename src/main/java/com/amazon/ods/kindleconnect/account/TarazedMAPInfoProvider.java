package com.amazon.ods.kindleconnect.account;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

/**
 * Declares a subclass of MAPInformationProvider with no changes of its own.
 */
public final class TarazedMAPInfoProvider extends MAPInformationProvider {
}
