/*
 * Immutable, serializable value of an account ID, preferred marketplace, device type and device
 * serial number. equals, hashCode and toString all cover the four fields. Any field may be null,
 * and equality and hashing treat null as a value of its own.
 */
package com.amazon.tarazed.type;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Account implements Serializable {
    private final String accountId;
    private final String preferredMarketplace;
    private final String deviceType;
    private final String deviceSerialNumber;

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getDeviceSerialNumber() {
        return this.deviceSerialNumber;
    }

    public final String getDeviceType() {
        return this.deviceType;
    }

    public final String getPreferredMarketplace() {
        return this.preferredMarketplace;
    }

    /**
     * No argument is checked; nulls are stored as given.
     */
    public Account(String accountId, String preferredMarketplace, String deviceType, String deviceSerialNumber) {
        this.accountId = accountId;
        this.preferredMarketplace = preferredMarketplace;
        this.deviceType = deviceType;
        this.deviceSerialNumber = deviceSerialNumber;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Account)) {
            return false;
        } else {
            Account account = (Account)other;
            // Fields are compared in declaration order with null-safe equality, so two nulls
            // match. The first field that differs ends the comparison.
            if (!Intrinsics.areEqual(this.accountId, account.accountId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.preferredMarketplace, account.preferredMarketplace)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceType, account.deviceType)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.deviceSerialNumber, account.deviceSerialNumber);
            }
        }
    }

    @Override
    public final int hashCode() {
        int accountIdHash = this.accountId == null ? 0 : this.accountId.hashCode();
        int preferredMarketplaceHash = this.preferredMarketplace == null ? 0 : this.preferredMarketplace.hashCode();
        int deviceTypeHash = this.deviceType == null ? 0 : this.deviceType.hashCode();
        int deviceSerialNumberHash = this.deviceSerialNumber == null ? 0 : this.deviceSerialNumber.hashCode();
        // Folds the four hashes with multiplier 31, counting null as 0; int overflow simply wraps.
        // E.g. with all four null the result is 0, and with only the serial number set to a string
        // of hash h the result is h.
        return ((accountIdHash * 31 + preferredMarketplaceHash) * 31 + deviceTypeHash) * 31 + deviceSerialNumberHash;
    }

    @Override
    public final String toString() {
        String accountId = this.accountId;
        String preferredMarketplace = this.preferredMarketplace;
        String deviceType = this.deviceType;
        String deviceSerialNumber = this.deviceSerialNumber;
        // Null fields print as the text null. The serial number is printed in full.
        return "Account(accountId=" + accountId + ", preferredMarketplace=" + preferredMarketplace + ", deviceType=" + deviceType + ", deviceSerialNumber=" + deviceSerialNumber + ")";
    }

}
