/*
 * Creates a new ComponentRegistrar on each get() call from five dependency providers. The
 * registrar receives the Provider objects themselves rather than values taken from them, so get()
 * resolves none of those dependencies.
 */
package com.amazon.ods.kindleconnect.application;

import javax.inject.Provider;

public final class ComponentRegistrar_Factory implements Provider {
    public final Provider generateJwtUseCaseProvider;
    public final Provider invoiceMetadataProvider;
    public final Provider casperConfigProvider;
    public final Provider txnCapabilitiesProvider;
    public final Provider accountCapabilitiesProvider;

    public ComponentRegistrar_Factory(Provider generateJwtUseCaseProvider, Provider invoiceMetadataProvider, Provider casperConfigProvider, Provider txnCapabilitiesProvider, Provider accountCapabilitiesProvider) {
        this.generateJwtUseCaseProvider = generateJwtUseCaseProvider;
        this.invoiceMetadataProvider = invoiceMetadataProvider;
        this.casperConfigProvider = casperConfigProvider;
        this.txnCapabilitiesProvider = txnCapabilitiesProvider;
        this.accountCapabilitiesProvider = accountCapabilitiesProvider;
    }

    @Override
    public final Object get() {
        // Argument order has to match the ComponentRegistrar constructor, because all five are
        // plain Provider values and a swapped pair would still compile.
        return new ComponentRegistrar(
                generateJwtUseCaseProvider,
                invoiceMetadataProvider,
                casperConfigProvider,
                txnCapabilitiesProvider,
                accountCapabilitiesProvider
        );
    }
}
