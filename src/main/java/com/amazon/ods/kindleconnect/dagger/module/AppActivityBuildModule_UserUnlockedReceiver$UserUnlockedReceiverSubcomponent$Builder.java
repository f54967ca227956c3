package com.amazon.ods.kindleconnect.dagger.module;

import dagger.android.AndroidInjector;

/**
 * Builder for the user-unlocked receiver subcomponent; it adds nothing to AndroidInjector.Builder.
 */
public abstract class AppActivityBuildModule_UserUnlockedReceiver$UserUnlockedReceiverSubcomponent$Builder extends AndroidInjector.Builder
{
}
