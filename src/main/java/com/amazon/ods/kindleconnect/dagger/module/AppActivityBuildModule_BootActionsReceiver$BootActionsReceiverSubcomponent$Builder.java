package com.amazon.ods.kindleconnect.dagger.module;

import dagger.android.AndroidInjector;

/**
 * Builder for the boot-actions receiver subcomponent; it adds nothing to AndroidInjector.Builder.
 */
public abstract class AppActivityBuildModule_BootActionsReceiver$BootActionsReceiverSubcomponent$Builder extends AndroidInjector.Builder
{
}
