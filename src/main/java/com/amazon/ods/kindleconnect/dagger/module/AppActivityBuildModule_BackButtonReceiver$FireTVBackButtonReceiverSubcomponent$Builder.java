package com.amazon.ods.kindleconnect.dagger.module;

import unnamed.n0;

/**
 * Builder for the FireTV back-button receiver subcomponent; it adds nothing to n0.
 */
public abstract class AppActivityBuildModule_BackButtonReceiver$FireTVBackButtonReceiverSubcomponent$Builder extends n0
{
}
