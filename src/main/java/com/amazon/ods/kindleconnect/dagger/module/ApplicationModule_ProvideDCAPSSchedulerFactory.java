/*
 * Builds a new TarazedDCAPSScheduler on each get() call from a WorkManager, an ArcusHelper and a
 * logger, each taken from its own provider.
 */
package com.amazon.ods.kindleconnect.dagger.module;

import androidx.work.WorkManager;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.capabilitiesclient.worker.TarazedDCAPSScheduler;
import com.amazon.tarazed.logging.TarazedLogger;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDCAPSSchedulerFactory implements Provider {
  public final ApplicationModule applicationModule;

  /**
   * Whatever its name suggests, this provider must yield a WorkManager, as the cast in get()
   * requires.
   */
  public final Provider capabilitiesProvider;

  public final Provider arcusHelperProvider;

  public final Provider sessionLoggerProvider;

  public ApplicationModule_ProvideDCAPSSchedulerFactory(ApplicationModule applicationModule,
      Provider capabilitiesProvider, Provider arcusHelperProvider,
      Provider sessionLoggerProvider) {
    this.applicationModule = applicationModule;
    this.capabilitiesProvider = capabilitiesProvider;
    this.arcusHelperProvider = arcusHelperProvider;
    this.sessionLoggerProvider = sessionLoggerProvider;
  }

  @Override
  public final Object get() {
    WorkManager capabilities = (WorkManager) capabilitiesProvider.get();
    ArcusHelper arcusHelper = (ArcusHelper) arcusHelperProvider.get();
    // The value is cast only to the broader TarazedLogger type, so any TarazedLogger the provider
    // yields is accepted.
    TarazedLogger sessionLogger = (TarazedLogger) sessionLoggerProvider.get();
    return new TarazedDCAPSScheduler(capabilities, arcusHelper, sessionLogger);
  }
}
