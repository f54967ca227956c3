package com.amazon.ods.kindleconnect.account;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedLogger;
import com.amazon.tarazed.registry.component.AccountMetadataProvider;
import com.amazon.tarazed.registry.component.exception.AccountProviderException;
import com.amazon.tarazed.type.Account;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds an Account for the primary user mapping from the account id and three attributes read
 * from the customer attribute store.
 */
public final class AccountMetadataProvider1P implements AccountMetadataProvider {
    public final MultipleAccountManager accountManager;
    public final MultipleAccountManager.PrimaryUserMappingType primaryUserMapping;
    public final CustomerAttributeStore customerAttributeStore;
    public final TarazedLogger logger;

    static {
        new Companion();
    }

    public static final class Companion {
    }

    @Override
    public final Account getAccount() {
        try {
            TarazedBaseLogger log = logger;
            log.logInfo("AccountRefreshService", "Received account refresh request");
            try {
                // A null result means no account is mapped; every attribute below then stays null
                // instead of being looked up.
                String accountForMapping = accountManager.getAccountForMapping(new MultipleAccountManager.AccountMappingType[]{
                        primaryUserMapping});
                CustomerAttributeStore c = customerAttributeStore;
                // peekAttribute is called without a null check on the returned bundle, so a
                // missing attribute shows up as an exception and is rethrown as
                // AccountProviderException.
                String preferredMarketplace = accountForMapping == null ? null : c.peekAttribute(accountForMapping, "PFM").getString("value_key");
                String deviceType = accountForMapping == null ? null : c.peekAttribute(accountForMapping, "com.amazon.dcp.sso.token.devicedevicetype").getString("value_key");
                String deviceSerialNumber = accountForMapping == null ? null : c.peekAttribute(accountForMapping, "com.amazon.dcp.sso.token.device.deviceserialname").getString("value_key");
                return new Account(accountForMapping, preferredMarketplace, deviceType, deviceSerialNumber);
            } catch (Exception e) {
                log.logErrorWithCause("AccountRefreshService", "MAP Account Manager threw exception", e);
                throw new AccountProviderException("Failed to retrieve account metadata", e);
            }
        } catch (Throwable undeclared) {
            // Passes through any checked throwable unchanged, without declaring it on the
            // interface method.
            throw sneakyThrow(undeclared);
        }
    }

    public AccountMetadataProvider1P(MultipleAccountManager multipleAccountManager, MultipleAccountManager.PrimaryUserMappingType primaryAccountMapping,
            CustomerAttributeStore customerAttributeStore, TarazedLogger logger) {
        Intrinsics.checkNotNullParameter(multipleAccountManager, "multipleAccountManager");
        Intrinsics.checkNotNullParameter(primaryAccountMapping, "primaryAccountMapping");
        Intrinsics.checkNotNullParameter(customerAttributeStore, "customerAttributeStore");
        Intrinsics.checkNotNullParameter(logger, "logger");
        accountManager = multipleAccountManager;
        primaryUserMapping = primaryAccountMapping;
        this.customerAttributeStore = customerAttributeStore;
        this.logger = logger;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
