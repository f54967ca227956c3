/*
 * Wraps the registrar's typeface provider as a no-argument function.
 */
package com.amazon.ods.kindleconnect.application

import com.amazon.tarazed.registry.component.TypefaceProvider

/**
 * @see TypefaceProvider
 */
internal class ComponentRegistrarLambda5(private val registrar: ComponentRegistrar) : Function0<TypefaceProvider> {
  /**
   * Calls get on each invocation; a wrongly typed value throws ClassCastException.
   */
  override operator fun invoke(): TypefaceProvider =
      registrar.typefaceProvider.get() as TypefaceProvider
}
