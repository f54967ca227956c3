package com.amazon.ods.kindleconnect.dagger.module;

import unnamed.n0;

/**
 * Builder for the session-account-changed receiver subcomponent; it adds nothing to n0.
 */
public abstract class AppActivityBuildModule_SessionAccountChangedReceiver$SessionAccountChangedReceiverSubcomponent$Builder extends n0
{
}
