/*
 * Wraps the registrar's app event handler provider as a no-argument function.
 */
package com.amazon.ods.kindleconnect.application

import com.amazon.tarazed.registry.component.AppEventHandlerProvider

/**
 * @see AppEventHandlerProvider
 */
internal class ComponentRegistrarLambda2(private val registrar: ComponentRegistrar) : Function0<AppEventHandlerProvider> {
  /**
   * Calls get on each invocation; a wrongly typed value throws ClassCastException.
   */
  override operator fun invoke(): AppEventHandlerProvider =
      registrar.appEventHandlerProvider.get() as AppEventHandlerProvider
}
