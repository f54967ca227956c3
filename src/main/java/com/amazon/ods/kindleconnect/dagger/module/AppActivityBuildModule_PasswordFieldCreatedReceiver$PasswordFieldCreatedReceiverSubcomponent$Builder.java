package com.amazon.ods.kindleconnect.dagger.module;

import unnamed.n0;

/**
 * Builder for the password-field-created receiver subcomponent; it adds nothing to n0.
 */
public abstract class AppActivityBuildModule_PasswordFieldCreatedReceiver$PasswordFieldCreatedReceiverSubcomponent$Builder extends n0
{
}
