/*
 * Wraps the registrar's account metadata provider as a no-argument function.
 */
package com.amazon.ods.kindleconnect.application

import com.amazon.tarazed.registry.component.AccountMetadataProvider

/**
 * @see AccountMetadataProvider
 */
internal class ComponentRegistrarLambda1(private val registrar: ComponentRegistrar) : Function0<AccountMetadataProvider> {
  /**
   * Calls get on each invocation; a wrongly typed value throws ClassCastException.
   */
  override operator fun invoke(): AccountMetadataProvider =
      registrar.accountMetadataProvider.get() as AccountMetadataProvider
}
