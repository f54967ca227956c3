/*
 * Provider whose get() creates a new PasswordFieldCreatedReceiverSubcomponentBuilder on the held
 * component on every call; it serves as that receiver's builder provider.
 */
package com.amazon.ods.kindleconnect.dagger.component;

import javax.inject.Provider;

class DaggerApplicationComponent$2 implements Provider {
  public final DaggerApplicationComponent component;

  @Override
  public final Object get() {
    return component.new PasswordFieldCreatedReceiverSubcomponentBuilder();
  }

  public DaggerApplicationComponent$2(DaggerApplicationComponent component) {
    this.component = component;
  }
}
