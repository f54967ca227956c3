package com.amazon.ods.kindleconnect.dagger.module;

import unnamed.n0;

/**
 * Builder for the boot-actions receiver subcomponent; it adds nothing to n0.
 */
public abstract class AppActivityBuildModule_BootActionsReceiver$BootActionsReceiverSubcomponent$Builder extends n0
{
}
