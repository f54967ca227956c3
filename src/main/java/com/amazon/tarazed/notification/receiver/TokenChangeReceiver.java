/*
 * Logs the action of each broadcast it receives and then schedules an account provider update,
 * without checking what the action is. It looks up the component and stores the scheduler again on
 * every call.
 */
package com.amazon.tarazed.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.tarazed.dagger.components.DaggerGlobalComponent;
import com.amazon.tarazed.dagger.components.DaggerLibraryComponent;
import com.amazon.tarazed.dagger.injectors.LibraryInjector;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.notification.worker.account.AccountProviderScheduler;

import dagger.internal.Preconditions;

/**
 * Schedules an account provider update whenever a token change broadcast is received.
 */
public abstract class TokenChangeReceiver extends BroadcastReceiver {

  /**
   * Null until the first onReceive, which replaces it with the provider's result on every call.
   */
  public AccountProviderScheduler accountProviderScheduler;

  @Override
  public final void onReceive(Context context, Intent intent) {
    DaggerLibraryComponent component = LibraryInjector.getComponent();
    this.accountProviderScheduler = (AccountProviderScheduler) component.accountProviderSchedulerProvider.get();
    TarazedBaseLogger logger = ((DaggerGlobalComponent) component.globalComponent).getLogger();
    Preconditions.checkNotNull(logger, "Cannot return null from a non-@Nullable component method");
    logger.logInfo("TokenChangeReceiver", "Received TokenChange event broadcast: " + intent.getAction());
    this.accountProviderScheduler.scheduleAccountUpdate();
  }
}
