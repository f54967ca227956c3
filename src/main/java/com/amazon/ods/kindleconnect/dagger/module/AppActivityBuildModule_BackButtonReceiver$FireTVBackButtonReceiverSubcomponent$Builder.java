package com.amazon.ods.kindleconnect.dagger.module;

import dagger.android.AndroidInjector;

/**
 * Builder for the FireTV back-button receiver subcomponent; it adds nothing to AndroidInjector.Builder.
 */
public abstract class AppActivityBuildModule_BackButtonReceiver$FireTVBackButtonReceiverSubcomponent$Builder extends AndroidInjector.Builder
{
}
