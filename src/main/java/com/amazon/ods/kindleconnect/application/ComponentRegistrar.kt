package com.amazon.ods.kindleconnect.application

import javax.inject.Provider

/**
 * Holds the providers of the registry components.
 */
class ComponentRegistrar(
    val accountMetadataProvider: Provider<*>,
    val appEventHandlerProvider: Provider<*>,
    val appMetadataProvider: Provider<*>,
    val aztecTokenProvider: Provider<*>,
    val typefaceProvider: Provider<*>
)
