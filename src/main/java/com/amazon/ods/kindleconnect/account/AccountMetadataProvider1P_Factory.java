package com.amazon.ods.kindleconnect.account;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.tarazed.logging.TarazedLogger;

import javax.inject.Provider;

/**
 * Dependency provider: every get() calls each of the four providers again and builds a new
 * AccountMetadataProvider1P.
 */
public final class AccountMetadataProvider1P_Factory implements Provider {
    public final Provider accountManagerProvider;
    public final Provider primaryUserMappingProvider;
    public final Provider customerAttributeStoreProvider;
    public final Provider loggerProvider;

    public AccountMetadataProvider1P_Factory(Provider safeMAPAccountManager, Provider primaryUserMapping,
            Provider customerAttributeStore, Provider logger) {
        accountManagerProvider = safeMAPAccountManager;
        primaryUserMappingProvider = primaryUserMapping;
        customerAttributeStoreProvider = customerAttributeStore;
        loggerProvider = logger;
    }

    @Override
    public final Object get() {
        // The casts assume each provider yields the matching type; a wrong binding fails here with
        // ClassCastException.
        return new AccountMetadataProvider1P((MultipleAccountManager)accountManagerProvider.get(),
                (MultipleAccountManager.PrimaryUserMappingType)primaryUserMappingProvider.get(), (CustomerAttributeStore)customerAttributeStoreProvider.get(),
                (TarazedLogger)loggerProvider.get());
    }
}
