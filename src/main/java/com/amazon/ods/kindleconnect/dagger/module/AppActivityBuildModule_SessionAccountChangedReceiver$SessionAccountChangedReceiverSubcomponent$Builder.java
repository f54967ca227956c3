package com.amazon.ods.kindleconnect.dagger.module;

import dagger.android.AndroidInjector;

/**
 * Builder for the session-account-changed receiver subcomponent; it adds nothing to AndroidInjector.Builder.
 */
public abstract class AppActivityBuildModule_SessionAccountChangedReceiver$SessionAccountChangedReceiverSubcomponent$Builder extends AndroidInjector.Builder
{
}
