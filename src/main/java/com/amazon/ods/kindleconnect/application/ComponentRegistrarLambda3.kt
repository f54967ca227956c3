/*
 * Wraps the registrar's app metadata provider as a no-argument function.
 */
package com.amazon.ods.kindleconnect.application

import com.amazon.tarazed.registry.component.AppMetadataProvider

/**
 * @see AppMetadataProvider
 */
internal class ComponentRegistrarLambda3(private val registrar: ComponentRegistrar) : Function0<AppMetadataProvider> {
  /**
   * Calls get on each invocation; a wrongly typed value throws ClassCastException.
   */
  override operator fun invoke(): AppMetadataProvider =
      registrar.appMetadataProvider.get() as AppMetadataProvider
}
