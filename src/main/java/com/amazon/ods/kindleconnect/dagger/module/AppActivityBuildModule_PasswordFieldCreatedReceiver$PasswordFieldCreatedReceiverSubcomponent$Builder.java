package com.amazon.ods.kindleconnect.dagger.module;

import dagger.android.AndroidInjector;

/**
 * Builder for the password-field-created receiver subcomponent; it adds nothing to AndroidInjector.Builder.
 */
public abstract class AppActivityBuildModule_PasswordFieldCreatedReceiver$PasswordFieldCreatedReceiverSubcomponent$Builder extends AndroidInjector.Builder
{
}
