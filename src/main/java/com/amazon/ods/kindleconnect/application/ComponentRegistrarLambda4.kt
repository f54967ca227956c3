/*
 * Wraps the registrar's aztec token provider as a no-argument function.
 */
package com.amazon.ods.kindleconnect.application

import com.amazon.tarazed.registry.component.AztecTokenProvider

/**
 * @see AztecTokenProvider
 */
internal class ComponentRegistrarLambda4(private val registrar: ComponentRegistrar) : Function0<AztecTokenProvider> {
  /**
   * Calls get on each invocation; a wrongly typed value throws ClassCastException.
   */
  override operator fun invoke(): AztecTokenProvider =
      registrar.aztecTokenProvider.get() as AztecTokenProvider
}
