/*
 * Registry component whose getAccount returns the account.
 */
package com.amazon.tarazed.registry.component;

import com.amazon.tarazed.type.Account;

public interface AccountMetadataProvider extends TarazedComponent {
    Account getAccount();
}
