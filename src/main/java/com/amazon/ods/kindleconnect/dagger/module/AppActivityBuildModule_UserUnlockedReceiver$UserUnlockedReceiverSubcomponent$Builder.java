package com.amazon.ods.kindleconnect.dagger.module;

import unnamed.n0;

/**
 * Builder for the user-unlocked receiver subcomponent; it adds nothing to n0.
 */
public abstract class AppActivityBuildModule_UserUnlockedReceiver$UserUnlockedReceiverSubcomponent$Builder extends n0
{
}
